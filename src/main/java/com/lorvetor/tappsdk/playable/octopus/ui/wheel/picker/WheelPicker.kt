/*
 * Builds the wheel picker overlay as a chain of nested boxes. A full-size centered root holds a
 * top-centered, wrap-content container. The container holds a fixed-size centered frame, and the
 * frame holds a fit image of the asset's wheel picker bitmap. Settings from
 * appearances.wheelPicker are applied to that image for each option returned by
 * AppearanceOption.all(). Each parent is then linked to its child in both the node tree and the
 * view tree, and the root is returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.picker

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusTopCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset

internal fun WheelPicker(asset: Asset<Bitmap, Gifable>?, context: Context, metadata: OctopusMetadata, appearances: Appearances?): ViewableOctopus {
    val root = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .zIndex(appearances?.wheelPicker?.zIndex ?: 2.0)
    val container = OctopusTopCenterBox(context)
        .wrapContentWidth()
        .wrapContentHeight()
    // The frame measures 25 by 30 units times the widget ratio, so a ratio of 2 gives 50 by 60 dp,
    // shifted down by 2 dp.
    val frame = OctopusCenterBox(context)
        .width(OctopusDP(metadata.ratio * 25f))
        .height(OctopusDP(metadata.ratio * 30f))
        .offsetY(OctopusDP(metadata.ratio * 1f))

    val appearance = appearances?.wheelPicker
    val image = OctopusFitImage(context)
        .bitmap(asset?.wheelPicker)

    // Apply every configured appearance option to the picker image
    val options = AppearanceOption.all()
    if (AppearanceOption.Scale in options) {
        image.scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        image.zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        image.visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        image.background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Size is scaled by the ratio only, not by the appearance scale: a width of 40 with ratio
        // 2 gives 80 dp. A missing value is passed as null.
        image.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        image.height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        // Offsets follow the appearance's own scale as well as the widget ratio
        val scale = appearance?.scale ?: 1f
        // The y value is passed first, then x. For example, y 10 with scale 1.5 and ratio 2 gives
        // 30 dp.
        image.offset(
            appearance?.offset?.y?.let { OctopusDP(it * scale * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * scale * metadata.ratio) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // Paddings follow the appearance's own scale as well as the widget ratio
        val scale = appearance?.scale ?: 1f
        // Values go in the order top, left, right, bottom.
        image.padding(
            appearance?.padding?.top?.let { OctopusDP(it * scale * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * scale * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * scale * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * scale * metadata.ratio) }
        )
    }

    // Each level is attached twice, once in the node tree and once in the view tree under the
    // parent's octViewId; the same pair of calls repeats for the container and the root.
    frame.node.child(image.node)
    frame.views.child(frame.octViewId, image.views)

    container.node.child(frame.node)
    container.views.child(container.octViewId, frame.views)

    root.node.child(container.node)
    root.views.child(root.octViewId, container.views)

    return root
}
