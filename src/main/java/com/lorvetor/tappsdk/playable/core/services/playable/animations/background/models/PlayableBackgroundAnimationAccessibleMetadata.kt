/*
 * Read-only view of background animation data: the source Gifable, its frames, the frame shown now
 * and its timing values.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models

import android.graphics.Bitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable

interface PlayableBackgroundAnimationAccessibleMetadata {
    val gifable: Gifable
    val frames: List<Bitmap>
    val current: Bitmap?
    val fps: Long
    val count: Int
    val duration: Long
}
