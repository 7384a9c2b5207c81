/*
 * Builds the wheel's spin button: a square cropped image centred in a box that fills its parent,
 * and returns that box. The image gets a default size from metadata.ratio, and the action-button
 * appearance options are then applied on top of it. Taps are wired to WheelSpinAction only in the
 * start state. The image is added as a child of the box in both the node tree and the view tree.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.spin

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.state.PlayableState

internal fun WheelSpin(
    id: OctopusId,
    state: PlayableState?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus {
    // Bottom padding scales with the ratio, for example ratio 2 gives 10 dp. The z-index falls
    // back to 3.0 when there is no action-button z-index.
    val box = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .padding(bottom = OctopusDP(metadata.ratio * 5.0f))
        .zIndex(appearances?.actionButton?.zIndex ?: 3.0)

    // The default size is 55 × ratio, so ratio 2 gives 110 dp. The bitmap is null when no asset is
    // supplied.
    val image = OctopusCropImage(context)
        .bitmap(asset?.wheelSpin)
        .width(OctopusDP(metadata.ratio * 55.0f))
        .height(OctopusDP(metadata.ratio * 55.0f))

    // Apply every appearance option of the action button to the image
    val appearance = appearances?.actionButton
    // Each setter below runs only if its option is in the list returned by all().
    val options = AppearanceOption.all()
    if (options.contains(AppearanceOption.Scale)) {
        image.scale(appearance?.scale)
    }
    if (options.contains(AppearanceOption.ZIndex)) {
        image.zIndex(appearance?.zIndex)
    }
    if (options.contains(AppearanceOption.Visibility)) {
        image.visibility(appearance?.visibility)
    }
    if (options.contains(AppearanceOption.Background)) {
        image.background(appearance?.background)
    }
    if (options.contains(AppearanceOption.Size)) {
        // Sizes are multiplied by the ratio only, not by scale, so a width of 40 at ratio 2 gives
        // 80 dp.
        image.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        image.height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (options.contains(AppearanceOption.Offset)) {
        // The y offset is passed before x. Both are multiplied by scale (default 1) and the ratio,
        // so y 10 with scale 1.5 and ratio 2 gives 30 dp.
        image.offset(
            appearance?.offset?.y?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
        )
    }
    if (options.contains(AppearanceOption.Padding)) {
        // Arguments go in the order top, left, right, bottom, with the same scale × ratio factor
        // as the offset.
        image.padding(
            appearance?.padding?.top?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance.scale ?: 1.0f) * metadata.ratio) },
        )
    }

    // The spin button only reacts while the playable is in its start state
    if (state?.rawValue == PlayableStateRawValue.Start) {
        // The action is keyed by the image's view id together with the widget id.
        image.views.setOnAction(
            image.octViewId,
            id.value,
            image.context,
            metadata,
            WheelSpinAction::class,
        )
    }

    // The image is attached to the box in both the node tree and the view tree, so the two stay
    // paired.
    box.node.child(image.node)
    box.views.child(box.octViewId, image.views)
    return box
}
