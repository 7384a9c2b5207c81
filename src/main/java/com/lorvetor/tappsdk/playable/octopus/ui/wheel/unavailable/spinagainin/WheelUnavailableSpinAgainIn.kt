/*
 * Builds the view for the wheel's spin-again-in slot: an outer box sized to its content holds an
 * inner center box, and the inner box holds a crop image of the asset's spinAgainIn bitmap. The
 * inner box and the image both read the same appearances.spinAgainIn settings, but each filters
 * them through its own AppearanceOption set. Every length is turned into dp by multiplying by
 * metadata.ratio. The image is linked into the inner box, the inner box into the outer box, and
 * the outer box is returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable.spinagainin

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset

/**
 * asset and appearances may be null; every read from them uses safe calls, so a null passes null
 * into bitmap and into the appearance setters instead of throwing here.
 */
internal fun WheelUnavailableSpinAgainIn(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus {
    // Outer container that wraps its content and is the root handed back to the caller.
    val box = OctopusCenterBox(context)
        .wrapContentWidth()
        .wrapContentHeight()

    // Inner box that takes only the configured size; the image is placed inside it.
    val centerBox = OctopusCenterBox(context).let {
        val appearance = appearances?.spinAgainIn
        // Each block below runs only when its option is in this set, so the set chosen here
        // decides which spinAgainIn settings reach the inner box.
        val availableOptions = AppearanceOption.only(AppearanceOption.Size)
        it.apply {
            if (availableOptions.contains(AppearanceOption.Scale)) {
                scale(factor = appearance?.scale)
            }
            if (availableOptions.contains(AppearanceOption.ZIndex)) {
                zIndex(idx = appearance?.zIndex)
            }
            if (availableOptions.contains(AppearanceOption.Visibility)) {
                visibility(visibility = appearance?.visibility)
            }
            if (availableOptions.contains(AppearanceOption.Background)) {
                background(color = appearance?.background)
            }
            if (availableOptions.contains(AppearanceOption.Size)) {
                // Size is multiplied by ratio only, not by scale; for example, width 100 with
                // ratio 2 gives 200 dp.
                width(dp = appearance?.size?.width?.let { OctopusDP(value = it * metadata.ratio) })
                height(dp = appearance?.size?.height?.let { OctopusDP(value = it * metadata.ratio) })
            }
            if (availableOptions.contains(AppearanceOption.Offset)) {
                offset(
                    y = appearance?.offset?.y?.let {
                        // Offsets are multiplied by scale, or 1 when scale is unset, and then by
                        // ratio; for example, y 10 with scale 1.5 and ratio 2 gives 30 dp.
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    },
                    x = appearance?.offset?.x?.let {
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    }
                )
            }
            if (availableOptions.contains(AppearanceOption.Padding)) {
                // Each padding side uses the same scale-times-ratio conversion as the offsets, and
                // each side is converted on its own, so unset sides pass null.
                padding(
                    top = appearance?.padding?.top?.let {
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    },
                    left = appearance?.padding?.left?.let {
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    },
                    right = appearance?.padding?.right?.let {
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    },
                    bottom = appearance?.padding?.bottom?.let {
                        OctopusDP(
                            value = it * (appearance?.scale ?: 1f) * metadata.ratio
                        )
                    }
                )
            }
        }
    }

    // Default size before appearances are applied: width is metadata.cube dp, and height is 25
    // times ratio, so ratio 2 gives 50 dp.
    val image = OctopusCropImage(context = context)
        .bitmap(value = asset?.spinAgainIn)
        .width(dp = OctopusDP(value = metadata.cube * 1f))
        .height(dp = OctopusDP(value = metadata.ratio * 25f))
        .let {
            val appearance = appearances?.spinAgainIn
            // The image takes its set from AppearanceOption.all(Size), not only(Size), so it may
            // receive options the inner box skips, all read from the same spinAgainIn appearance.
            val availableOptions = AppearanceOption.all(AppearanceOption.Size)
            it.apply {
                if (availableOptions.contains(AppearanceOption.Scale)) {
                    scale(factor = appearance?.scale)
                }
                if (availableOptions.contains(AppearanceOption.ZIndex)) {
                    zIndex(idx = appearance?.zIndex)
                }
                if (availableOptions.contains(AppearanceOption.Visibility)) {
                    visibility(visibility = appearance?.visibility)
                }
                if (availableOptions.contains(AppearanceOption.Background)) {
                    background(color = appearance?.background)
                }
                if (availableOptions.contains(AppearanceOption.Size)) {
                    // Runs after the default width and height set above, so a configured size is
                    // applied last and goes through the same ratio-only conversion.
                    width(dp = appearance?.size?.width?.let { OctopusDP(value = it * metadata.ratio) })
                    height(dp = appearance?.size?.height?.let { OctopusDP(value = it * metadata.ratio) })
                }
                if (availableOptions.contains(AppearanceOption.Offset)) {
                    offset(
                        y = appearance?.offset?.y?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        },
                        x = appearance?.offset?.x?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        }
                    )
                }
                if (availableOptions.contains(AppearanceOption.Padding)) {
                    padding(
                        top = appearance?.padding?.top?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        },
                        left = appearance?.padding?.left?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        },
                        right = appearance?.padding?.right?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        },
                        bottom = appearance?.padding?.bottom?.let {
                            OctopusDP(
                                value = it * (appearance?.scale ?: 1f) * metadata.ratio
                            )
                        }
                    )
                }
            }
        }

    // The child is added to both the node tree and the views tree; linking only one would leave
    // the two out of step.
    centerBox.node.child(image.node)
    centerBox.views.child(centerBox.octViewId, image.views)
    // The image is attached to the inner box first, and then the inner box is attached to the
    // outer box, which completes the chain from the root down to the image.
    box.node.child(centerBox.node)
    box.views.child(box.octViewId, centerBox.views)
    // Only the outer box is returned; the inner box and the image can be reached only through its
    // children.
    return box
}
