/*
 * Wraps the image view of the scratch_reveal_shape_image layout as an OctopusView and lets callers
 * set its bitmap in a fluent chain.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.components.scratch.images.revealshape

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

class ScratchRevealShapeImage(
    context: Context
) : OctopusView<ScratchRevealShapeImage>(
    context = context,
    octLayoutId = R.layout.scratch_reveal_shape_image,
    octViewId = R.id.scratchRevealShapeImage
) {

    internal fun bitmap(value: Bitmap?): ScratchRevealShapeImage {
        // A null bitmap leaves the current image unchanged, and the view is still returned for
        // chaining.
        value?.let {
            views.setImageViewBitmap(octViewId, it)
        }
        return this
    }

}
