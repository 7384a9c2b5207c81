/*
 * Builds the wheel's frame layer: a full-size centered box holding a cropped image of the asset's
 * frame bitmap, sized 150 dp times the metadata ratio. The config's wheel-frame appearance then
 * sets scale, z-index, visibility, background, size, offset and padding on that image, with
 * lengths multiplied by the ratio.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.frame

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
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset

internal fun WheelFrame(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus {
    // The box takes the frame's z-index, or 0.0 when none is set, so the whole layer stacks by
    // config.
    val box = OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().zIndex(appearances?.wheelFrame?.zIndex ?: 0.0)
    // Default square size, e.g. ratio 2 gives 300 dp per side; the Size option below sets width
    // and height again.
    val image = OctopusCropImage(context)
        .bitmap(asset?.wheelFrame)
        .width(OctopusDP(150f * metadata.ratio))
        .height(OctopusDP(150f * metadata.ratio))

    // Apply every configured appearance option of the wheel frame to the image
    val appearance = appearances?.wheelFrame
    // Each branch applies its setting only if that option is in this list.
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
        // Size is scaled by ratio but not by the appearance scale; width 120 at ratio 1.5 gives
        // 180 dp. A missing value passes null.
        image.width(
            appearance?.size?.width?.times(
                metadata.ratio
            )?.let { OctopusDP(it) }
        )
        image.height(
            appearance?.size?.height?.times(
                metadata.ratio
            )?.let { OctopusDP(it) }
        )
    }
    if (AppearanceOption.Offset in options) {
        // Offset takes y before x, each multiplied by scale (1 when absent) and ratio; x 10, scale
        // 2, ratio 1.5 gives 30 dp.
        image.offset(
            appearance?.offset?.y?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) },
            appearance?.offset?.x?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // Arguments go top, left, right, bottom, each scaled like the offset.
        image.padding(
            appearance?.padding?.top?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) },
            appearance?.padding?.left?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) },
            appearance?.padding?.right?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) },
            appearance?.padding?.bottom?.times(appearance.scale ?: 1f)?.times(
                metadata.ratio
            )?.let { OctopusDP(it) }
        )
    }
    return box.child(image)
}
