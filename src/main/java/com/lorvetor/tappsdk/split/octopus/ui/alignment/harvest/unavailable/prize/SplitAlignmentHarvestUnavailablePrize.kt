package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.prize

import android.content.Context
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Builds the unavailable-prize image from the asset returned by globalAlignment.collect.prize. If
 * that asset or its bitmap is null, an EmptyOctopus is returned instead. The image is centered in
 * a box that fills the parent's width and height, and adjustBounds is turned on before any
 * appearance is applied.
 */
internal fun SplitAlignmentHarvestUnavailablePrize(context: Context, metadata: OctopusMetadata, appearances: Appearances?, globalAlignment: GlobalSplitAlignment): ViewableOctopus? =
    globalAlignment.collect.prize(context)?.asset?.toBitmap()?.let { bitmap ->
        OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().child(
            OctopusCropImage(context)
                .bitmap(bitmap)
                .adjustBounds(true)
                .apply {
                    // Read here, before the next line, because the local appearances declared
                    // there hides the parameter for the rest of this block.
                    val harvestUnavailablePrize = appearances?.harvestUnavailablePrize
                    val appearances = AppearanceOption.all()
                    // Each appearance property is applied only when its option is in the set from
                    // AppearanceOption.all(). A missing value in harvestUnavailablePrize is passed
                    // to its setter as null.
                    if (appearances.contains(AppearanceOption.Scale))
                        scale(harvestUnavailablePrize?.scale)
                    if (appearances.contains(AppearanceOption.ZIndex))
                        zIndex(harvestUnavailablePrize?.zIndex)
                    if (appearances.contains(AppearanceOption.Visibility))
                        visibility(harvestUnavailablePrize?.visibility)
                    if (appearances.contains(AppearanceOption.Background))
                        background(harvestUnavailablePrize?.background)
                    if (appearances.contains(AppearanceOption.Size))
                        // Size is multiplied by metadata.ratio only, not by scale, so a width of
                        // 40 with ratio 1.5 gives 60 dp.
                        width(harvestUnavailablePrize?.size?.width?.let { OctopusDP(it * metadata.ratio) }).height(harvestUnavailablePrize?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                    if (appearances.contains(AppearanceOption.Offset))
                        // Offset takes y before x. Both are multiplied by scale (1 when absent)
                        // and by ratio, so y 10 with scale 2 and ratio 1.5 gives 30 dp.
                        offset(
                            harvestUnavailablePrize?.offset?.y?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                            harvestUnavailablePrize?.offset?.x?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                        )
                    if (appearances.contains(AppearanceOption.Padding))
                        // Padding is passed in the order top, left, right, bottom, and each side
                        // is scaled the same way as the offset.
                        padding(
                            harvestUnavailablePrize?.padding?.top?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                            harvestUnavailablePrize?.padding?.left?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                            harvestUnavailablePrize?.padding?.right?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                            harvestUnavailablePrize?.padding?.bottom?.let { OctopusDP(it * (harvestUnavailablePrize.scale ?: 1f) * metadata.ratio) },
                        )
                }
        )
    } ?: EmptyOctopus()
