/*
 * Loads the prize asset through the global alignment's collect.prize, decodes its bytes to a
 * bitmap, and nests that bitmap inside styled boxes whose size, scale and offset come from the
 * shared appearance config. If there is no prize, no asset, or no decodable bitmap, an
 * EmptyOctopus is returned instead. The styling helper applies only the requested options from an
 * appearance. The attach helper links each child into both the node tree and the parent's views.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.claim.prize

import android.content.Context
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterRightBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentHarvestClaimPrize(
    shared: Shared?,
    context: Context,
    metadata: OctopusMetadata,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {
    return (globalAlignment.collect.prize(context)?.asset as ByteArray?)?.toBitmap()?.let { metadataAssetBitmap ->
        val rootBox = OctopusCenterBox(context).fillMaxWidth().fillMaxHeight()
        val rightBox = OctopusCenterRightBox(context).wrapContentWidth().wrapContentHeight()

        val imageBox = OctopusCenterBox(context)
        // Size and scale come from the claimImage appearance via only(Size, Scale); the next call
        // adds the offset from claimPrizeImage, so this box mixes two config entries.
        imageBox.applyAppearance(
            shared?.appearances?.claimImage,
            metadata,
            AppearanceOption.only(AppearanceOption.Size, AppearanceOption.Scale)
        )
        imageBox.applyAppearance(
            shared?.appearances?.claimPrizeImage,
            metadata,
            AppearanceOption.only(AppearanceOption.Offset)
        )

        // The image gets claimPrizeImage styling with the option set built by all(Offset),
        // distinct from the offset-only set used on the outer box.
        val cropImage = OctopusCropImage(context).bitmap(metadataAssetBitmap)
        cropImage.applyAppearance(
            shared?.appearances?.claimPrizeImage,
            metadata,
            AppearanceOption.all(AppearanceOption.Offset)
        )

        // Nesting: root box > image box > right-aligned box > cropped prize image
        rightBox.attach(cropImage)
        imageBox.attach(rightBox)
        rootBox.attach(imageBox)
        rootBox
    } ?: EmptyOctopus()
}

// Applies the selected appearance options; sizes use the widget ratio, offsets and paddings also the appearance scale.
private fun OctopusView<*>.applyAppearance(
    appearance: Appearance?,
    metadata: OctopusMetadata,
    options: Set<AppearanceOption>
) {
    // A null value stays null; a missing appearance scale counts as 1. For example, an offset of
    // 10 with scale 2 and ratio 1.5 becomes 30 dp.
    fun scaled(value: Float?): OctopusDP? =
        value?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }

    if (AppearanceOption.Scale in options) {
        scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Sizes use only the widget ratio, since scale is set separately through scale(); for
        // example, a width of 100 at ratio 1.5 gives 150 dp.
        width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        val y = scaled(appearance?.offset?.y)
        val x = scaled(appearance?.offset?.x)
        // offset takes y before x.
        offset(y, x)
    }
    if (AppearanceOption.Padding in options) {
        val top = scaled(appearance?.padding?.top)
        val left = scaled(appearance?.padding?.left)
        val right = scaled(appearance?.padding?.right)
        val bottom = scaled(appearance?.padding?.bottom)
        // padding takes its arguments in top, left, right, bottom order.
        padding(top, left, right, bottom)
    }
}

// Adds the child both to the node tree and to the parent's remote views.
private fun OctopusBox<*>.attach(childView: OctopusView<*>) {
    node.child(childView.node)
    // The parent's octViewId names the container in the parent's views that receives the child's
    // views.
    views.child(octViewId, childView.views)
}
