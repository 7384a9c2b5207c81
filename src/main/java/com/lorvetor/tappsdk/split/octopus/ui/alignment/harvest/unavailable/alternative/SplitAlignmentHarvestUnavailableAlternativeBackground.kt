/*
 * Supplies an optional crop image, the size of its parent, for the harvest-unavailable cell, taken
 * from the asset's alternative background bitmap.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.alternative

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun SplitAlignmentHarvestUnavailableAlternativeBackground(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
): ViewableOctopus? = with(asset?.unavailableAlternativeBackground) {
    // A null asset and a missing bitmap both produce an EmptyOctopus, so the caller always gets a
    // view. Otherwise the crop image stretches to fill both dimensions.
    this?.let {
        OctopusCropImage(context = context).apply {
            bitmap(it)
            fillMaxWidth()
            fillMaxHeight()
        }
    } ?: EmptyOctopus()
}
