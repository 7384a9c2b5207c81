/*
 * Builds a Gifable from raw GIF bytes by reading metadata first, then decoding frames using the
 * metadata's count; the same array reference is stored.
 */
package com.lorvetor.tappsdk.playable.models.gifable

import com.lorvetor.tappsdk.core.extensions.toFrames
import com.lorvetor.tappsdk.core.gif.Gif
import com.lorvetor.tappsdk.core.gif.metadata

internal fun ByteArray.toGifable(): Gifable {
    val metadata = Gif.metadata(this)

    val info = Gifable.Info(metadata.fps, metadata.count, metadata.duration)
    val frames = toFrames(info.count)

    return Gifable(
        info = info,
        bytes = this,
        frames = frames,
    )
}
