/*
 * Builds the claim area for one day, or returns EmptyOctopus when no claim image is configured.
 * The result is a full-size outer box that wraps a full-size inner box. The outer box receives the
 * claim action only when the day's state is Collect. The inner box holds a cropped claim image
 * styled from shared appearances, followed by the prize view.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.claim

import android.content.Context
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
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
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.claim.prize.HarvestClaimPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal fun HarvestClaim(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    shared: Shared?,
) : ViewableOctopus? {
    val state = playable.states.current(currentDay, context)

    // Returns early when shared, its data or the claim image is null, so shared is known to be
    // non-null below and is used without safe calls.
    val image = shared?.data?.claim ?: return EmptyOctopus()

    val box = OctopusCenterBox(
        context = context
    )
        .fillMaxWidth()
        .fillMaxHeight()

    // The claim action is only wired up while the state allows collecting
    if (state?.rawValue == PlayableStateRawValue.Collect) {
        // Attaching the action to the outer box makes the whole filled area act as the claim
        // target.
        box.views.setOnAction(box.octViewId, id.value, box.context, metadata, PlayableClaimAction::class)
    }

    val inner = OctopusCenterBox(
        context = context
    )
        .fillMaxWidth()
        .fillMaxHeight()

    val claimImage = shared.appearances.claimImage
    // Each appearance block below runs only when its option is in this set, and a null setting is
    // passed through as null.
    val options = AppearanceOption.all()

    val cropImage = OctopusCropImage(
        context = context
    ).bitmap(image)

    if (AppearanceOption.Scale in options) {
        cropImage.scale(
            factor = claimImage?.scale
        )
    }
    if (AppearanceOption.ZIndex in options) {
        cropImage.zIndex(
            idx = claimImage?.zIndex
        )
    }
    if (AppearanceOption.Visibility in options) {
        cropImage.visibility(
            visibility = claimImage?.visibility
        )
    }
    if (AppearanceOption.Background in options) {
        cropImage.background(
            color = claimImage?.background
        )
    }
    // Size uses only metadata.ratio, not the image scale: a width of 100 with ratio 1.5 gives 150
    // dp.
    if (AppearanceOption.Size in options) {
        cropImage.width(
            dp = claimImage?.size?.width?.let { OctopusDP(it * metadata.ratio) }
        )
        cropImage.height(
            dp = claimImage?.size?.height?.let { OctopusDP(it * metadata.ratio) }
        )
    }
    // Offsets are also multiplied by the image scale, which defaults to 1 when absent: y 10, scale
    // 2, ratio 1.5 gives 30 dp.
    if (AppearanceOption.Offset in options) {
        cropImage.offset(
            y = claimImage?.offset?.y?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            },
            x = claimImage?.offset?.x?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            }
        )
    }
    // Padding follows the same formula as offset, so each side grows with both scale and ratio.
    if (AppearanceOption.Padding in options) {
        cropImage.padding(
            top = claimImage?.padding?.top?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            },
            left = claimImage?.padding?.left?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            },
            right = claimImage?.padding?.right?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            },
            bottom = claimImage?.padding?.bottom?.let {
                OctopusDP(it * (claimImage?.scale ?: 1f) * metadata.ratio)
            },
        )
    }

    // The image is attached to both the node tree and the views, so the two stay consistent.
    inner.node.child(cropImage.node)
    inner.views.child(inner.octViewId, cropImage.views)

    // The prize is added after the image, so it is the later child of the inner box.
    inner.child(
        HarvestClaimPrize(
            shared = shared,
            context = context,
            metadata = metadata
        )
    )

    // The inner box is nested last, once it already holds the image and the prize.
    box.node.child(inner.node)
    box.views.child(box.octViewId, inner.views)
    return box
}
