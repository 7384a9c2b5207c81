/*
 * Builds the harvest prize view for the split alignment. It asks the global alignment for the
 * prize, turns the prize asset into a bitmap, and wraps a cropped image of that bitmap in a
 * centered box that fills its parent. If the prize or its bitmap is missing, an empty view is
 * returned instead. The box and the image both read the same harvestPrize appearance. Each applies
 * only the styling options found in its own option set, and sizes, offsets and padding are scaled
 * by the metadata ratio.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.prize

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.dp
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentHarvestPrize(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {
    // The collect lookup runs with globalAlignment as its receiver. A null prize ends the build
    // early with an empty view, so nothing below runs.
    val prize =
        globalAlignment.run { collect.prize(context) }
            ?: return EmptyOctopus()

    // A null asset, or a null result from the conversion, also falls back to an empty view.
    val bitmap =
        prize.asset
            ?.toBitmap()
            ?: return EmptyOctopus()

    // Fill width and height are set before the appearance options run, so any later width and
    // height calls from the Size block come after these fill calls.
    return OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .apply {
            // This local takes the parameter's value under the same name, so the block reads
            // exactly what the caller passed.
            val appearances =
                appearances
            val appearance =
                appearances?.harvestPrize
            // Each block below runs only when its option is in this set, so this set decides what
            // styling the box receives. A null appearance leaves every argument passed below as
            // null.
            val options =
                AppearanceOption.only(
                    AppearanceOption.ZIndex,
                    AppearanceOption.Size,
                )

            // Scale is passed through unchanged. Unlike size, offset and padding, it is not
            // multiplied by the ratio.
            if (AppearanceOption.Scale in options) {
                scale(appearance?.scale)
            }
            if (AppearanceOption.ZIndex in options) {
                zIndex(appearance?.zIndex)
            }
            if (AppearanceOption.Visibility in options) {
                visibility(visibility = appearance?.visibility)
            }
            if (AppearanceOption.Background in options) {
                background(color = appearance?.background)
            }
            // Size values are multiplied by metadata.ratio but not by scale. For example, width
            // 100 with ratio 1.5 gives 150 dp.
            if (AppearanceOption.Size in options) {
                width(
                    dp =
                        appearance?.size?.width?.times(
                            metadata.ratio
                        )?.dp
                )
                height(
                    dp =
                        appearance?.size?.height?.times(
                            metadata.ratio
                        )?.dp
                )
            }
            // Offsets are multiplied by scale, which defaults to 1 when null, and then by the
            // ratio. For example, y 10 with scale 2 and ratio 1.5 gives 30 dp, and with no scale
            // it gives 15 dp.
            if (AppearanceOption.Offset in options) {
                offset(
                    y =
                        appearance?.offset?.y?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp,
                    x =
                        appearance?.offset?.x?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp
                )
            }
            // Each padding side follows the same scale-then-ratio rule as the offset. A null side
            // stays null rather than becoming zero.
            if (AppearanceOption.Padding in options) {
                padding(
                    top =
                        appearance?.padding?.top?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp,
                    left =
                        appearance?.padding?.left?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp,
                    right =
                        appearance?.padding?.right?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp,
                    bottom =
                        appearance?.padding?.bottom?.times(
                            (appearance.scale ?: 1f)
                        )?.times(
                            metadata.ratio
                        )?.dp
                )
            }
        }.apply {
            // The image is added as the box's child only after the box has been styled.
            // adjustBounds(true) is set before the image's own appearance options run.
            child(
                OctopusCropImage(context)
                    .bitmap(bitmap)
                    .adjustBounds(true)
            .apply {
                val appearances =
                    appearances
                val appearance =
                    appearances?.harvestPrize
                // The image builds its set with AppearanceOption.all instead of only. As a result,
                // the box and the image may apply different options while reading the same
                // harvestPrize values.
                val options =
                    AppearanceOption.all(
                        AppearanceOption.ZIndex,
                        AppearanceOption.Size,
                    )

                if (AppearanceOption.Scale in options) {
                    scale(appearance?.scale)
                }
                if (AppearanceOption.ZIndex in options) {
                    zIndex(appearance?.zIndex)
                }
                if (AppearanceOption.Visibility in options) {
                    visibility(visibility = appearance?.visibility)
                }
                if (AppearanceOption.Background in options) {
                    background(color = appearance?.background)
                }
                // When both sets hold Size, the box and the image get identical dp width and
                // height, because both compute them from the same values and ratio.
                if (AppearanceOption.Size in options) {
                    width(
                        dp =
                            appearance?.size?.width?.times(
                                metadata.ratio
                            )?.dp
                    )
                    height(
                        dp =
                            appearance?.size?.height?.times(
                                metadata.ratio
                            )?.dp
                    )
                }
                // This uses the same offset rule as the box: the value times scale (or 1), times
                // the ratio.
                if (AppearanceOption.Offset in options) {
                    offset(
                        y =
                            appearance?.offset?.y?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp,
                        x =
                            appearance?.offset?.x?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp
                    )
                }
                // Image padding is computed exactly as it is on the box, and each null side stays
                // null.
                if (AppearanceOption.Padding in options) {
                    padding(
                        top =
                            appearance?.padding?.top?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp,
                        left =
                            appearance?.padding?.left?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp,
                        right =
                            appearance?.padding?.right?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp,
                        bottom =
                            appearance?.padding?.bottom?.times(
                                (appearance.scale ?: 1f)
                            )?.times(
                                metadata.ratio
                            )?.dp
                    )
                }
            })
        }
}
