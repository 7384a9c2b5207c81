/*
 * Builds a centered box that fills the available width and height and holds one cropped image of
 * the harvest board bitmap, styled by the harvestBoard appearance. Each option from
 * AppearanceOption.all() is checked, and the matching setter is applied to the image. Sizes are
 * multiplied by metadata.ratio, and offsets and paddings are also multiplied by the appearance
 * scale. The image is then attached to the box in both its node tree and its views, and the box is
 * returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.board

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun HarvestBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus {
    val harvestBoardBox: OctopusBox<OctopusCenterBox> = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()

    val harvestBoardImage = OctopusCropImage(context)
        .bitmap(asset?.harvestBoard)
        .apply {
            // When appearances or its harvestBoard entry is null, every setter below receives
            // null.
            val appearance: Appearance? = appearances?.harvestBoard
            // all() supplies the option set, and each branch runs only if its option is in that
            // set.
            AppearanceOption.all().apply options@ {
                if (contains(AppearanceOption.Scale)) {
                    scale(appearance?.scale)
                }
                if (contains(AppearanceOption.ZIndex)) {
                    zIndex(appearance?.zIndex)
                }
                if (contains(AppearanceOption.Visibility)) {
                    visibility(appearance?.visibility)
                }
                if (contains(AppearanceOption.Background)) {
                    background(appearance?.background)
                }
                if (contains(AppearanceOption.Size)) {
                    // Size uses the ratio only, not the scale; for example, width 100 with ratio
                    // 1.5 gives 150dp.
                    width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                    height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                }
                // Offsets and paddings are scaled by the appearance scale (defaults to 1)
                if (contains(AppearanceOption.Offset)) {
                    offset(
                        y = appearance?.offset?.y?.let {
                            // For offset y 10, scale 2 and ratio 1.5 this gives 30dp; with no
                            // scale it counts as 1 and gives 15dp.
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        },
                        x = appearance?.offset?.x?.let {
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        }
                    )
                }
                if (contains(AppearanceOption.Padding)) {
                    padding(
                        top = appearance?.padding?.top?.let {
                            // Every padding side uses the same formula as the offsets, and a side
                            // left unset passes null.
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        },
                        left = appearance?.padding?.left?.let {
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        },
                        right = appearance?.padding?.right?.let {
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        },
                        bottom = appearance?.padding?.bottom?.let {
                            OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio)
                        },
                    )
                }
            }
        }

    // The image is linked in both the node tree and the views so the two structures stay in step.
    harvestBoardBox.node.child(harvestBoardImage.node)
    // The image's views are nested under the box's own view id.
    harvestBoardBox.views.child(harvestBoardBox.octViewId, harvestBoardImage.views)

    return harvestBoardBox
}
