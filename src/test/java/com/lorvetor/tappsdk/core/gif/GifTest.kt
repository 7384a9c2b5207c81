package com.lorvetor.tappsdk.core.gif

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifTest {

    /** A 2×1 GIF89a with two frames: the first shown 200 ms, the second with no delay. */
    private val gif: ByteArray = listOf(
        "GIF89a".toByteArray().toList().map { it.toInt() },
        listOf(2, 0, 1, 0, 0x80, 0, 0),                   // screen 2×1, global table of 2 colours
        listOf(0, 0, 0, 0xFF, 0xFF, 0xFF),                // black, white
        listOf(0x21, 0xF9, 4, 0, 20, 0, 0, 0),            // graphic control: 20 cs
        listOf(0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0),          // image 2×1
        listOf(2, 2, 0x44, 0x0A, 0),                      // LZW: clear, 0, 1, end
        listOf(0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0),
        listOf(2, 2, 0x44, 0x0A, 0),
        listOf(0x3B)
    ).flatten().map { it.toByte() }.toByteArray()

    @Test
    fun metadataCountsFramesAndDelays() {
        // A frame without a delay counts as 100 ms.
        assertEquals(Gif.Metadata(fps = 6, count = 2, duration = 300), Gif.metadata(gif))
    }

    @Test
    fun notAGifGivesEmptyMetadata() {
        assertEquals(Gif.Metadata(0, 0, 0), Gif.metadata("PNG".toByteArray()))
        assertEquals(Gif.Metadata(0, 0, 0), Gif.metadata("GIF90a".toByteArray() + ByteArray(10)))
    }
}
