/*
 * Mutable holder behind that view. Frames and timing are derived from gifable on each read; only
 * gifable and current are stored.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models

import android.graphics.Bitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable

internal class PlayableBackgroundAnimationMetadata: PlayableBackgroundAnimationAccessibleMetadata {
    override var gifable: Gifable = Gifable()

    override val frames get() = gifable.frames
    override var current: Bitmap? = null

    override val fps get() = gifable.info.fps
    override val count get() = gifable.info.count
    override val duration get() = gifable.info.duration.toLong()

    internal fun current(value: Bitmap?) = also { current = value }

    /**
     * A null value is replaced by a new Gifable, so gifable is never null.
     */
    internal fun gifable(value: Gifable?) = also { gifable = value ?: Gifable() }

    internal fun reset(newValue: Gifable?) = also { gifable = newValue ?: Gifable() ;  current = frames.firstOrNull()  }
}
