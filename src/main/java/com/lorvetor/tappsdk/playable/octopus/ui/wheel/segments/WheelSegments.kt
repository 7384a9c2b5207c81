/*
 * Builds the spinning wheel's segments layer as a view. If the wheel appearance or the wheel base
 * asset is absent, it returns an empty octopus. Otherwise it renders a segments bitmap sized from
 * the appearance and the metadata ratio, and wraps it in an image widget rotated to the given
 * degree. It then applies the wheel's appearance options to that widget and nests it inside a
 * full-size centered box, which is returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.segments

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.toSizeF
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.ui.components.wheel.images.segments.WheelSegmentsImage

internal fun WheelSegments(
    day: Int,
    asset: Asset<Bitmap, Gifable>?,
    degree: Float,
    context: Context,
    metadata: OctopusMetadata,
    dataPrizes: List<Prize<Bitmap>>,
    appearances: Appearances?
): ViewableOctopus? {

    // A missing wheel appearance and a missing wheel base asset both return EmptyOctopus rather
    // than null.
    val appearance = appearances?.wheel ?: return EmptyOctopus()

    val wheelBase = asset?.wheel ?: return EmptyOctopus()

    // A missing scale counts as 1, so the size below is then multiplied by the ratio alone.
    val scale = appearance.scale ?: 1f

    val baseResolution = appearance.size.or(130f)

    // The base size is multiplied by ratio times scale; for example, a 130 size with ratio 2 and
    // scale 1.5 gives 390.
    val resolution = baseResolution.times(metadata.ratio * scale)
    val dimension = resolution.toSizeF()

    // The segments bitmap is drawn at the scaled dimension, using the prize list and the
    // segment-prize appearance chosen for the given day.
    val wheelSegmentsImage = asset.segments(
        dimension,
        wheelBase,
        metadata,
        dataPrizes,
        appearances.segmentPrize(day)
    )

    // The box fills its parent; its z-index falls back to 1.0 when the wheel appearance gives
    // none.
    val wheelSegmentsImageBox =
        OctopusCenterBox(context)
            .fillMaxWidth()
            .fillMaxHeight()
            .zIndex(appearances.wheel?.zIndex ?: 1.0)

    // The default width and height are 130 times the ratio and ignore the scale; the Size option
    // below may replace them.
    val wheelSegmentsImageWidget =
        WheelSegmentsImage(context)
            .bitmap(wheelSegmentsImage)
            .rotation(degree)
            .id("wheelSegmentsImage")
            .width(OctopusDP((metadata.ratio * 130f)))
            .height(OctopusDP((metadata.ratio * 130f)))

    // Apply every appearance option of the wheel to the segments image
    val wheelAppearance = appearances.wheel
    val options = AppearanceOption.all()

    if (options.contains(AppearanceOption.Scale)) {
        wheelSegmentsImageWidget.scale(wheelAppearance?.scale)
    }
    if (options.contains(AppearanceOption.ZIndex)) {
        wheelSegmentsImageWidget.zIndex(wheelAppearance?.zIndex)
    }
    if (options.contains(AppearanceOption.Visibility)) {
        wheelSegmentsImageWidget.visibility(wheelAppearance?.visibility)
    }
    if (options.contains(AppearanceOption.Background)) {
        wheelSegmentsImageWidget.background(wheelAppearance?.background)
    }
    if (options.contains(AppearanceOption.Size)) {
        // Width and height use only the metadata ratio, unlike offset and padding, which also
        // multiply by the wheel scale.
        wheelSegmentsImageWidget.width(
            wheelAppearance?.size?.width?.let { OctopusDP(it * metadata.ratio) }
        )
        wheelSegmentsImageWidget.height(
            wheelAppearance?.size?.height?.let { OctopusDP(it * metadata.ratio) }
        )
    }
    if (options.contains(AppearanceOption.Offset)) {
        // Offsets are scaled by the wheel scale as well as the metadata ratio
        wheelSegmentsImageWidget.offset(
            wheelAppearance?.offset?.y?.let {
                // Offset takes y before x; for example, y 10 with scale 2 and ratio 1.5 gives 30
                // dp.
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            },
            wheelAppearance?.offset?.x?.let {
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            }
        )
    }
    if (options.contains(AppearanceOption.Padding)) {
        // Padding values go in the order top, left, right, bottom, each multiplied by scale and
        // ratio.
        wheelSegmentsImageWidget.padding(
            wheelAppearance?.padding?.top?.let {
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            },
            wheelAppearance?.padding?.left?.let {
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            },
            wheelAppearance?.padding?.right?.let {
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            },
            wheelAppearance?.padding?.bottom?.let {
                OctopusDP(it * (wheelAppearance?.scale ?: 1f) * metadata.ratio)
            }
        )
    }

    // Attach the image to the box, both in the node tree and in the remote views
    wheelSegmentsImageBox.node.child(wheelSegmentsImageWidget.node)
    // The image views are added under the box's own view id, so the two trees match.
    wheelSegmentsImageBox.views.child(wheelSegmentsImageBox.octViewId, wheelSegmentsImageWidget.views)

    return wheelSegmentsImageBox
}
