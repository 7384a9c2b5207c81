/*
 * Builds a centered box that fills the full width and height, holding one cropped image that also
 * fills it and shows the asset's unavailable alternative background bitmap.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.background.alternative

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun HarvestUnavailableAlternativeBackground(asset: Asset<Bitmap, Gifable>?, context: Context): ViewableOctopus =
    OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .child {
            OctopusCropImage(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .bitmap(asset?.unavailableAlternativeBackground)
        }
