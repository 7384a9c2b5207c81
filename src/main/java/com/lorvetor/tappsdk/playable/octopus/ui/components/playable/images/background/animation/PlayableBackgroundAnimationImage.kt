/*
 * Binds a bitmap into the layout's image view and returns the component, so calls can be chained.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.components.playable.images.background.animation

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

class PlayableBackgroundAnimationImage(context: Context) : OctopusView<PlayableBackgroundAnimationImage>(
    context = context,
    octLayoutId = R.layout.playable_background_animation_image,
    octViewId = R.id.playableBackgroundAnimationImage
) {

    /**
     * A null value leaves the image view as it was, and the component is still returned.
     */
    internal fun bitmap(value : Bitmap?) : PlayableBackgroundAnimationImage {
        value?.let { views.setImageViewBitmap(octViewId, it) }
        return this
    }

}
