/*
 * Builds a centered box at full width and height whose only child is a cropped image showing the
 * asset's unavailable board bitmap, styled by the harvestUnavailableBoard appearance. Each styling
 * step runs only when its option is in the set returned by AppearanceOption.all(). Sizes, offsets
 * and paddings are multiplied by metadata.ratio and then wrapped in OctopusDP.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.board

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun HarvestUnavailableBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus = OctopusCenterBox(context)
    .fillMaxWidth()
    .fillMaxHeight()
    .child {
        OctopusCropImage(context)
            .bitmap(asset?.unavailableBoard)
            .apply {
                // When appearances is missing, appearance is null, so each styling call below
                // receives null values.
                val appearance = appearances?.harvestUnavailableBoard
                AppearanceOption.all().run {

                    // Scale is set on the image here and is also reused below as a multiplier for
                    // offset and padding.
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

                    // Size is multiplied only by metadata.ratio, not by scale: a width of 100 with
                    // ratio 1.5 becomes OctopusDP(150).
                    if (contains(AppearanceOption.Size)) {
                        width(appearance?.size?.width?.let { it * metadata.ratio }?.let { OctopusDP(it) })
                            .height(appearance?.size?.height?.let { it * metadata.ratio }?.let { OctopusDP(it) })
                    }

                    // Offset takes y before x, and each is multiplied by scale (1 when absent) and
                    // by ratio, so x 10 with scale 2 and ratio 1.5 gives OctopusDP(30).
                    if (contains(AppearanceOption.Offset)) {
                        offset(
                            appearance?.offset?.y?.let { it * (appearance.scale ?: 1F) * metadata.ratio }?.let { OctopusDP(it) },
                            appearance?.offset?.x?.let { OctopusDP(it * (appearance.scale ?: 1F) * metadata.ratio) }
                        )
                    }

                    // Padding is passed as top, left, right, bottom, each scaled the same way as
                    // offset; a missing side stays null rather than becoming zero.
                    if (contains(AppearanceOption.Padding)) {
                        padding(
                            appearance?.padding?.top?.let { it * (appearance.scale ?: 1F) * metadata.ratio }?.let { OctopusDP(it) },
                            appearance?.padding?.left?.let { OctopusDP(it * (appearance.scale ?: 1F) * metadata.ratio) },
                            appearance?.padding?.right?.let { OctopusDP(it * (appearance.scale ?: 1F) * metadata.ratio) },
                            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance.scale ?: 1F) * metadata.ratio) }
                        )
                    }
                }
            }
    }
