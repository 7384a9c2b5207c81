/*
 * Holds a decoded GIF as raw bytes, bitmap frames and timing info; the no-argument constructor
 * gives an empty instance.
 */
package com.lorvetor.tappsdk.playable.models.gifable

import android.graphics.Bitmap

class Gifable(
    internal val info: Info,
    internal val bytes: ByteArray,
    internal val frames: List<Bitmap>
) {
    /**
     * Null when frames is empty, as after the no-argument constructor.
     */
    internal val first: Bitmap? get() = frames.firstOrNull()

    data class Info(
        val fps: Long,
        val count: Int,
        val duration: Int,
    )

    constructor(): this(info = Info(0, 0, 0), bytes = ByteArray(0), frames = listOf())
}
