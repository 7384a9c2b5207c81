/*
 * Wraps the harvest-unavailable background bitmap in a crop image inside a center box that fills
 * its parent, and styles the image from the appearance settings. Each setting is applied only when
 * its option is in AppearanceOption.all(). Lengths are converted to dp with metadata.ratio. The
 * image is built on its own, and its node and views are attached to the box by hand at the end.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.background

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentHarvestUnavailableBackground(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment,
): ViewableOctopus = OctopusCenterBox(context = context).apply {
    fillMaxWidth()
    fillMaxHeight()

    OctopusCropImage(context = context).apply {
        adjustBounds(true)
        // The bitmap is null when the asset or its unavailableBackground is absent, and it is
        // passed on unchanged.
        bitmap(asset?.unavailableBackground)

        // With no appearances, or no harvestUnavailableBackground entry, `this` is null and every
        // setter below receives null.
        with(appearances?.harvestUnavailableBackground) {
            val options = AppearanceOption.all()

            if (options.contains(AppearanceOption.Scale))
                scale(this?.scale)

            if (options.contains(AppearanceOption.ZIndex))
                zIndex(this?.zIndex)

            if (options.contains(AppearanceOption.Visibility))
                visibility(this?.visibility)

            if (options.contains(AppearanceOption.Background))
                background(this?.background)

            if (options.contains(AppearanceOption.Size)) {
                // Size is multiplied only by metadata.ratio, not by scale, so a width of 100 with
                // ratio 1.5 gives 150 dp.
                width(this?.size?.width?.times((metadata.ratio))?.let { OctopusDP(it) })
                height(this?.size?.height?.times((metadata.ratio))?.let { OctopusDP(it) })
            }

            if (options.contains(AppearanceOption.Offset)) {
                // Offsets are multiplied by the appearance scale (1 when missing) and by
                // metadata.ratio, so y 10 with scale 2 and ratio 1.5 gives 30 dp. An absent axis
                // stays null.
                offset(
                    y = this?.offset?.y?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                    x = this?.offset?.x?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                )
            }

            if (options.contains(AppearanceOption.Padding)) {
                // Each padding side follows the same rule as the offsets, so top 4 with no scale
                // and ratio 2 gives 8 dp.
                padding(
                    top = this?.padding?.top?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                    left = this?.padding?.left?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                    right = this?.padding?.right?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                    bottom = this?.padding?.bottom?.let { OctopusDP(it * (this?.scale ?: 1f) * metadata.ratio) },
                )
            }
        }
    }.also {
        // The image is not added through a child(view = ...) call, so these two lines attach it to
        // the box. Its node joins the box's node tree, and its views go under the box's octViewId.
        node.child(it.node)
        views.child(octViewId, it.views)
    }
}
