/*
 * Builds a view tree for a scratch-again-in element as three nested views: an outer centered box
 * that wraps its content, an inner centered box that takes only the Size option of the
 * scratchAgainIn appearance, and a crop image of the asset's scratchAgainIn bitmap.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable.scratchagainin

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.appearance
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset

/**
 * Null asset or appearances are not checked here; the nulls pass straight to bitmap and
 * appearance. The image's base size comes from metadata: with cube 300 and ratio 2, OctopusDP gets
 * 300 for width and 50 for height, before the image's own appearance call.
 */
internal fun ScratchUnavailableScratchAgainIn(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus {
    // The outer box wraps width and height, so its size follows the inner box that the apply block
    // adds to it.
    return OctopusCenterBox(context = context)
        .wrapContentWidth()
        .wrapContentHeight()
        .apply {
            // Built inside apply, so the trailing let's child adds it to the outer box. This box
            // takes only the Size option of scratchAgainIn.
            OctopusCenterBox(context = context)
                .appearance(
                    appearance = appearances?.scratchAgainIn,
                    options = AppearanceOption.only(AppearanceOption.Size),
                    metadata = metadata,
                )
                .child(
                    view = OctopusCropImage(context = context)
                        .bitmap(value = asset?.scratchAgainIn)
                        .width(OctopusDP(metadata.cube * 1.0f))
                        .height(OctopusDP(metadata.ratio * 25.0f))
                        .appearance(
                            appearance = appearances?.scratchAgainIn,
                            options = AppearanceOption.all(AppearanceOption.Size),
                            metadata = metadata,
                        )
                )
                .let { child(view = it) }
        }
}
