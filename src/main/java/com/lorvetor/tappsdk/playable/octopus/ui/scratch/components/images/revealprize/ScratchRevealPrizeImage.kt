/*
 * Wraps the scratch reveal-prize image view so that a finished prize bitmap can be pushed into its
 * views through a setter that can be chained.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealprize

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

internal class ScratchRevealPrizeImage(
    context: Context
): OctopusView<ScratchRevealPrizeImage>(
    context = context,
    octLayoutId = R.layout.scratch_reveal_prize_image,
    octViewId = R.id.scratchRevealPrizeImage
) {

    internal fun bitmap(value: Bitmap?): ScratchRevealPrizeImage {
        // A null bitmap is skipped, so the view keeps the image it already had, and the call still
        // returns this for chaining.
        if (value != null)
            views.setImageViewBitmap(octViewId, value)

        return this
    }
}
