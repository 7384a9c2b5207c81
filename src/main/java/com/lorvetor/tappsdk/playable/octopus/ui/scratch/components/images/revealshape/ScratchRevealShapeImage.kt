/*
 * Wraps the scratch reveal-shape image view so that a painted cover bitmap can be set on its views
 * through a setter that can be chained.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealshape

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

internal class ScratchRevealShapeImage(
    context: Context
): OctopusView<ScratchRevealShapeImage>(
    context = context,
    octLayoutId = R.layout.scratch_reveal_shape_image,
    octViewId = R.id.scratchRevealShapeImage
) {

    internal fun bitmap(value: Bitmap?): ScratchRevealShapeImage {
        // Passing null changes nothing on the view, and the method still returns the same
        // instance.
        if (value != null)
            views.setImageViewBitmap(octViewId, value)

        return this
    }
}
