package com.lorvetor.tappsdk.core.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Movie
import android.util.Base64

/**
 * Returns the size of this [ByteArray] in megabytes (MB).
 *
 * This extension converts the byte array's `size` (in bytes) into megabytes by dividing by 1 MB (1,048,576 bytes).
 *
 * @return The size of the byte array in megabytes, expressed as a [Float].
 */
internal fun ByteArray.mb(): Float = size / (1024f * 1024f)

/**
 * Decodes this [ByteArray] into a [Bitmap].
 *
 * Interprets the byte array as an image using [BitmapFactory.decodeByteArray].
 * @return A [Bitmap] decoded from the byte array.
 */
internal fun ByteArray.toBitmap(): Bitmap = BitmapFactory
    .decodeByteArray(this, 0, this.size)

/**
 * Encodes this [ByteArray] to a Base64 [String] with optional flags.
 *
 * Uses [Base64.encodeToString] under the hood, allowing you to specify any Base64 flags if needed.
 *
 * @param flags The Base64 flags to pass to [Base64.encodeToString] (defaults to `0`).
 * @return A [String] containing the Base64 representation of the byte array.
 */
internal fun ByteArray.toBase64(flags: Int = Base64.DEFAULT): String =
    Base64.encodeToString(this, flags)

/**
 * Converts this [ByteArray] (presumed to be GIF data) into a list of [frameCount] bitmap frames.
 *
 * Uses a [Movie] object to decode the GIF, then evenly samples frames over the GIF's total duration.
 *
 * @param frameCount The number of frames (samples) to extract.
 * @return A [List] of [Bitmap] objects representing the GIF's frames. If the byte array cannot be decoded as a GIF, an empty list is returned.
 */
internal fun ByteArray.toFrames(
    frameCount: Int,
): List<Bitmap> {
    val frames = mutableListOf<Bitmap>()

    // Convert the GIF's byte array to a Movie object
    val movie = Movie.decodeByteArray(this, 0, this.size) ?: return emptyList()
    // A zero duration falls back to 1000 ms so samples spread over one second. Example: duration
    // 2000 and frameCount 4 give times 0, 500, 1000 and 1500, so the very end is never sampled.
    val duration = movie.duration().takeIf { it != 0 } ?: 1000

    // A frameCount of zero or less returns an empty list.
    for (i in 0 until frameCount) {
        val time = i * duration / frameCount
        movie.setTime(time)
        // Each frame is a new full-size ARGB_8888 bitmap, so memory is about frameCount * width *
        // height * 4 bytes.
        val bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888)
        movie.draw(Canvas(bitmap), 0f, 0f)
        frames.add(bitmap)
    }

    return frames
}
