/*
 * Builds the claim view of a playable widget from the shared config. When both the config and its
 * claim image are present, the result is a full-size centered box holding three children in order:
 * a gradient, the claim image styled by its appearance settings, and the prize view. Otherwise the
 * result is an empty view. The playable state for the given day decides whether tapping the outer
 * box fires PlayableClaimAction. Widget metadata gives the gradient's size in pixels and the ratio
 * by which all appearance sizes are scaled.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.claim

import android.content.Context
import android.util.SizeF

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.bitmap.gradient.gradient
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.octopus.actions.playable.claim.PlayableClaimAction
import com.lorvetor.tappsdk.playable.octopus.ui.playable.claim.prize.PlayableClaimPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

/**
 * Both branches produce a view, so a missing config or claim yields EmptyOctopus rather than null.
 */
internal fun PlayableClaim(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    shared: Shared?
): ViewableOctopus? {
    // The state is looked up before the config check and may be null, in which case no tap action
    // is attached.
    val state = playable.states.current(currentDay, context)
    val claim = shared?.data?.claim

    return if (shared != null && claim != null) {
        // The metadata dimensions are converted from dp to pixels so that the gradient bitmap is
        // drawn at the widget's pixel size.
        val width = OctopusDP(metadata.width).px(context)
        val height = OctopusDP(metadata.height).px(context)
        val size = SizeF(width.toFloat(), height.toFloat())

        OctopusCenterBox(context)
            .fillMaxWidth()
            .fillMaxHeight()
            .apply {
                // Only the Collect state wires a tap action; in every other state the same content
                // is built with no action set here.
                if (state?.rawValue == PlayableStateRawValue.Collect) {
                    // The action is bound to the outer box's view id, so the whole widget area is
                    // the tap target.
                    views.setOnAction(
                        octViewId,
                        id.value,
                        this.context,
                        metadata,
                        PlayableClaimAction::class
                    )
                }

                // This inner box fills the height but wraps its width, so its width follows its
                // children rather than the widget.
                child(
                    OctopusCenterBox(context)
                        .fillMaxHeight()
                        .wrapContentWidth()
                        .apply {
                            // Gradient
                            child(
                                OctopusCropImage(context)
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .bitmap(
                                        gradient(
                                            size = size,
                                            context = context,
                                            metadata = metadata
                                        )
                                    )
                            )

                            // Claim image
                            val claimImage = OctopusCropImage(context)
                                .bitmap(claim)
                            val appearance = shared.appearances.claimImage
                            // The option set comes from all(), so each block below runs for
                            // whichever options that set contains.
                            val options = AppearanceOption.all()

                            // Sizes are scaled by the widget ratio; offset and padding also by the image scale
                            if (options.contains(AppearanceOption.Scale)) {
                                // With no appearance configured, null is passed to each setter.
                                claimImage.scale(appearance?.scale)
                            }
                            if (options.contains(AppearanceOption.ZIndex)) {
                                claimImage.zIndex(appearance?.zIndex)
                            }
                            if (options.contains(AppearanceOption.Visibility)) {
                                claimImage.visibility(appearance?.visibility)
                            }
                            if (options.contains(AppearanceOption.Background)) {
                                claimImage.background(appearance?.background)
                            }
                            if (options.contains(AppearanceOption.Size)) {
                                // Size is scaled by the ratio only, not by the image scale; for
                                // example, a width of 40 at ratio 1.5 becomes OctopusDP(60).
                                claimImage.width(
                                    appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) }
                                )
                                claimImage.height(
                                    appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) }
                                )
                            }
                            if (options.contains(AppearanceOption.Offset)) {
                                // The vertical offset is passed before the horizontal one; with y
                                // 10, scale 2 and ratio 1.5 the result is OctopusDP(30), and a
                                // missing scale counts as 1.
                                claimImage.offset(
                                    appearance?.offset?.y?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    },
                                    appearance?.offset?.x?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    }
                                )
                            }
                            if (options.contains(AppearanceOption.Padding)) {
                                // Padding is passed in the order top, left, right, bottom, each
                                // scaled like the offset; a side that is not set stays null.
                                claimImage.padding(
                                    appearance?.padding?.top?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    },
                                    appearance?.padding?.left?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    },
                                    appearance?.padding?.right?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    },
                                    appearance?.padding?.bottom?.let {
                                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                                    }
                                )
                            }

                            // The image is added only after all its appearance setters have run.
                            child(claimImage)

                            // The prize is added last and receives the same config and metadata as
                            // this view.
                            child(
                                PlayableClaimPrize(
                                    shared = shared,
                                    context = context,
                                    metadata = metadata
                                )
                            )
                        }
                )
            }
    } else {
        // Reached when the config is null or carries no claim image.
        EmptyOctopus()
    }
}
