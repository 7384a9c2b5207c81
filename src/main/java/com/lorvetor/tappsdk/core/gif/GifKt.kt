/*
 * Reads a GIF byte array to count its frames and total their display time. It checks the signature
 * and logical screen descriptor, then skips any global color table. It then walks the blocks: a
 * Graphic Control Extension stores the next frame's delay, each image descriptor counts a frame
 * and uses that delay, and other extensions are skipped. Parsing stops at the trailer, at any
 * unknown byte or at the end of the data, and invalid input yields all zeros.
 */
package com.lorvetor.tappsdk.core.gif

/**
 * Gets the metadata of the gif from the byte array.
 *
 * @returns A [Gif.Metadata] object containing the metadata of the gif.
 * */
public fun Gif.metadata(bytes: ByteArray): Gif.Metadata {
    val length = bytes.size
    // The six signature bytes plus the seven-byte logical screen descriptor make 13 the minimum
    // length.
    if (length < 13) return Gif.Metadata(0, 0, 0)

    val header = String(bytes, 0, 6, Charsets.US_ASCII)
    if (header != "GIF87a" && header != "GIF89a") return Gif.Metadata(0, 0, 0)

    val width = LittleEndianU16(bytes, 6)
    val height = LittleEndianU16(bytes, 8)

    val packed = U8(bytes, 10)
    val hasGlobal = (packed and 0x80) != 0
    val globalBits = packed and 0x07

    var offset = 13

    if (width <= 0 || height <= 0) return Gif.Metadata(0, 0, 0)

    if (hasGlobal) {
        // The table holds 2^(bits+1) RGB triples, so bits 2 gives 8 entries, or 24 bytes.
        val entries = 1 shl (globalBits + 1)
        offset += entries * 3
        if (offset > bytes.size) return Gif.Metadata(0, 0, 0)
    }

    var frameCount = 0
    var totalDurationMs = 0
    var pendingDelayMs = 0

    while (offset < bytes.size) {
        val block = U8(bytes, offset)
        offset += 1

        when (block) {
            // Extension blocks
            0x21 -> {
                if (offset >= bytes.size) break
                val label = U8(bytes, offset)
                offset += 1

                if (label == 0xF9) {
                    // Graphic Control Extension (delay in centiseconds)
                    if (offset >= bytes.size) break
                    val size = U8(bytes, offset)
                    offset += 1

                    if (size == 4 && offset + 4 <= bytes.size) {
                        // The delay, in hundredths of a second, follows the packed byte inside the
                        // four-byte block.
                        val centi = LittleEndianU16(bytes, offset + 1)
                        pendingDelayMs = centi * 10
                    }

                    offset += size
                    // Steps over the block terminator.
                    if (offset < bytes.size) offset += 1
                    continue
                }

                offset = skipSubBlocks(offset, bytes)
            }

            // Image separator
            0x2C -> {
                frameCount += 1

                // A frame with a missing or zero delay counts as 100 ms.
                if (pendingDelayMs <= 0) pendingDelayMs = 100

                totalDurationMs += pendingDelayMs
                pendingDelayMs = 0

                // The image descriptor takes 9 bytes, and its packed field is the last of them.
                if (offset + 9 > bytes.size) break

                val packed2 = U8(bytes, offset + 8)
                offset += 9

                val localBits = packed2 and 0x07
                val hasLocal = (packed2 and 0x80) != 0

                if (hasLocal) {
                    val entries = 1 shl (localBits + 1)
                    offset += entries * 3
                    if (offset > bytes.size) break
                }

                // Skips the LZW minimum code size byte that comes before the image data
                // sub-blocks.
                if (offset < bytes.size) offset += 1
                offset = skipSubBlocks(offset, bytes)
            }

            // Trailer or any unexpected block ends parsing
            else -> break
        }
    }

    // For example, 3 frames of 100 ms give 3000 / 300 = 10, and toLong drops any fraction.
    val fps = if (totalDurationMs > 0) (frameCount * 1000.0 / totalDurationMs) else 0.0

    return Gif.Metadata(
        fps = fps.toLong(),
        count = frameCount,
        duration = totalDurationMs
    )
}

private fun U8(buffer: ByteArray, offset: Int): Int = buffer[offset].toInt() and 0xFF

private fun LittleEndianU16(buffer: ByteArray, offset: Int): Int = U8(buffer, offset) or (U8(buffer, offset + 1) shl 8)

/**
 * Follows length-prefixed sub-blocks up to the zero terminator and returns the index after it,
 * which can pass the array size on truncated data.
 */
private fun skipSubBlocks(start: Int, bytes: ByteArray): Int {
    var i = start
    while (i < bytes.size) {
        val size = U8(bytes, i)
        i += 1
        if (size == 0) break
        i += size
        if (i > bytes.size) break
    }
    return i
}
