/*
 * Puts a prize bitmap into the scratch reveal image view and returns the component for chaining.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.components.scratch.images.revealprize

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

class ScratchRevealPrizeImage(context: Context) : OctopusView<ScratchRevealPrizeImage>(
    context = context,
    octLayoutId = R.layout.scratch_reveal_prize_image,
    octViewId = R.id.scratchRevealPrizeImage
) {

    /**
     * A null value skips the update entirely, and the component is still returned.
     */
    internal fun bitmap(value : Bitmap?) : ScratchRevealPrizeImage {
        value?.let { views.setImageViewBitmap(octViewId, it) }
        return this
    }

}
