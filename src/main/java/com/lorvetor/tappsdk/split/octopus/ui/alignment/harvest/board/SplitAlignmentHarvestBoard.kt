/*
 * Wraps an asset's harvest-board bitmap in a cropped image view and styles it from the
 * harvest-board appearance. When there is no bitmap, an empty placeholder is returned instead.
 * Otherwise each styling step runs only if its option is in the set returned by
 * AppearanceOption.all(). Sizes are converted with metadata.ratio, while offsets and paddings also
 * use the appearance scale, which falls back to 1.0 when unset.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.board

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentHarvestBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {
    // A null asset and a null harvestBoard both lead here, so callers get an EmptyOctopus rather
    // than null, and the non-null assertion below can rely on this check.
    if (asset?.harvestBoard == null) {
        return EmptyOctopus()
    }

    // apply runs the styling setters on the new crop image and returns that same image as the
    // result.
    return OctopusCropImage(
        context = context
    ).bitmap(
        asset.harvestBoard!!
    ).apply {
        // This may be null, and then every setter below receives null for its values.
        val appearance = appearances?.harvestBoard

        // Offsets and paddings are scaled by the appearance scale; sizes are not
        val scaleDouble = if( appearance?.scale != null ) appearance.scale else 1.0f

        // The setters run in this order, and each one is skipped when its option is missing from
        // the set.
        AppearanceOption.all().let {
            if (it.contains(AppearanceOption.Scale)) {
                // The raw scale is passed here, possibly null, without the 1.0 fallback that
                // scaleDouble uses.
                scale(
                    appearance?.scale
                )
            }

            if (it.contains(AppearanceOption.ZIndex)) {
                zIndex(
                    appearance?.zIndex
                )
            }

            if (it.contains(AppearanceOption.Visibility)) {
                visibility(
                    appearance?.visibility
                )
            }

            if (it.contains(AppearanceOption.Background)) {
                background(
                    appearance?.background
                )
            }

            if (it.contains(AppearanceOption.Size)) {
                // Width and height use only metadata.ratio, so a width of 100 with a ratio of 1.5
                // gives 150 dp; a missing dimension passes null.
                width(
                    appearance?.size?.width?.let {
                        OctopusDP(
                            value = it * metadata.ratio
                        )
                    }
                ).height(
                    appearance?.size?.height?.let {
                        OctopusDP(
                            value = it * metadata.ratio
                        )
                    }
                )
            }

            if (it.contains(AppearanceOption.Offset)) {
                // With an x of 10, a scale of 2 and a ratio of 1.5, the offset is 30 dp; with no
                // scale set it is 15 dp.
                offset(
                    y = appearance?.offset?.y?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    },
                    x = appearance?.offset?.x?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    }
                )
            }

            if (it.contains(AppearanceOption.Padding)) {
                // Each side is converted on its own, and a missing side passes null.
                padding(
                    top = appearance?.padding?.top?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    },
                    left = appearance?.padding?.left?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    },
                    right = appearance?.padding?.right?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    },
                    bottom = appearance?.padding?.bottom?.let {
                        OctopusDP(
                            value = it * scaleDouble * metadata.ratio
                        )
                    }
                )
            }
        }
    }
}
