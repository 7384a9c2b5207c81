/*
 * Builds the prize view shown at the start of a harvest step in a split layout. It fetches the
 * prize from the global alignment, decodes its byte asset to a bitmap, and wraps a cropping image
 * in a centered box that fills its parent. The same harvestStartPrize appearance values are
 * offered to both the box and the image, but each modifier call carries an option set, and the
 * private helpers at the end apply a modifier only when its option is in that set. Lengths become
 * dp by multiplying by metadata.ratio, and offsets and padding are also multiplied by the
 * appearance scale. The image is attached to the box once both are built, and the box is returned.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.prize

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Every path returns a non-null view: a missing prize or an undecodable asset gives an
 * EmptyOctopus instead of null, so callers get a placeholder rather than nothing.
 */
internal fun SplitAlignmentHarvestStartPrize(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment,
): ViewableOctopus? {

    // The prize is asked for with the context on every call, and a null prize stops the build
    // here, before any view is created.
    val prize =
        globalAlignment.collect.prize(context) ?: return EmptyOctopus()

    // The asset is treated as raw bytes and decoded with toBitmap; if the asset is null or
    // decoding yields null, an EmptyOctopus is returned.
    val prizeAsset = prize.asset as ByteArray?
    val prizeImage = prizeAsset?.toBitmap() ?: return EmptyOctopus()

    // The container only takes z-index and size; the image takes the rest.
    val harvestStartPrize = OctopusCenterBox(context = context)
        .fillMaxWidth()
        .fillMaxHeight()
        .scale(
            appearances?.harvestStartPrize?.scale,
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .zIndex(
            appearances?.harvestStartPrize?.zIndex,
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .visibility(
            appearances?.harvestStartPrize?.visibility,
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .background(
            color = appearances?.harvestStartPrize?.background,
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .width(
            width = appearances?.harvestStartPrize?.size?.width
                ?.let { OctopusDP(it * metadata.ratio) },
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .height(
            height = appearances?.harvestStartPrize?.size?.height
                ?.let { OctopusDP(it * metadata.ratio) },
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .offset(
            top = appearances?.harvestStartPrize?.offset?.y
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            start = appearances?.harvestStartPrize?.offset?.x
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .padding(
            top = appearances?.harvestStartPrize?.padding?.top
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            start = appearances?.harvestStartPrize?.padding?.left
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            end = appearances?.harvestStartPrize?.padding?.right
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            bottom = appearances?.harvestStartPrize?.padding?.bottom
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            options = AppearanceOption.only(AppearanceOption.ZIndex, AppearanceOption.Size)
        )

    // The image gets the decoded bitmap and adjustBounds(true) first, then the same values and
    // arithmetic as the box, but with the set from AppearanceOption.all instead of only. Width and
    // height use ratio alone: width 100 with ratio 1.5 gives 150 dp. Offset and padding also use
    // scale: offset x 10, scale 2, ratio 1.5 give a start offset of 30 dp, and with no scale, 1 is
    // used, giving 15 dp. Inside each let, appearances and harvestStartPrize are known non-null
    // because the safe-call chain reached the value.
    val harvestStartPrizeImage = OctopusCropImage(context = context)
        .bitmap(prizeImage)
        .adjustBounds(true)
        .scale(
            appearances?.harvestStartPrize?.scale,
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .zIndex(
            appearances?.harvestStartPrize?.zIndex,
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .visibility(
            appearances?.harvestStartPrize?.visibility,
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .background(
            color = appearances?.harvestStartPrize?.background,
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .width(
            width = appearances?.harvestStartPrize?.size?.width
                ?.let { OctopusDP(it * metadata.ratio) },
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .height(
            height = appearances?.harvestStartPrize?.size?.height
                ?.let { OctopusDP(it * metadata.ratio) },
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .offset(
            top = appearances?.harvestStartPrize?.offset?.y
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            start = appearances?.harvestStartPrize?.offset?.x
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )
        .padding(
            top = appearances?.harvestStartPrize?.padding?.top
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            start = appearances?.harvestStartPrize?.padding?.left
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            end = appearances?.harvestStartPrize?.padding?.right
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            bottom = appearances?.harvestStartPrize?.padding?.bottom
                ?.let { OctopusDP(it * (appearances.harvestStartPrize.scale ?: 1f) * metadata.ratio) },
            options = AppearanceOption.all(AppearanceOption.ZIndex, AppearanceOption.Size)
        )

    // The image is linked to the box in two places, the node tree and the views registered under
    // the box's octViewId. The returned box carries the image only through these links.
    harvestStartPrize.node.child(harvestStartPrizeImage.node)
    harvestStartPrize.views.child(harvestStartPrize.octViewId, harvestStartPrizeImage.views)

    return harvestStartPrize
}

// Each modifier above takes the option set of its view: it applies only when its option is in the set.
private fun <T : OctopusView<T>> OctopusView<T>.scale(value: Float?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Scale in options) scale(value) else this) as T

/**
 * Each helper returns the receiver unchanged when its option is missing. It casts the result to T
 * so the chain keeps the concrete view type, and the inner call with fewer arguments does the
 * actual styling.
 */
private fun <T : OctopusView<T>> OctopusView<T>.zIndex(value: Double?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.ZIndex in options) zIndex(value) else this) as T

/**
 * Visibility is gated by its own option, apart from Size and ZIndex, so a set without Visibility
 * leaves the view's visibility as it was.
 */
private fun <T : OctopusView<T>> OctopusView<T>.visibility(value: VisibilityOctopus?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Visibility in options) visibility(value) else this) as T

private fun <T : OctopusView<T>> OctopusView<T>.background(color: Color?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Background in options) background(color) else this) as T

/**
 * Width and height share the Size option, so one entry in the set turns both on or off together.
 */
private fun <T : OctopusView<T>> OctopusView<T>.width(width: OctopusDP?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Size in options) width(width) else this) as T

private fun <T : OctopusView<T>> OctopusView<T>.height(height: OctopusDP?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Size in options) height(height) else this) as T

/**
 * The top and start values arrive already multiplied by scale and ratio; only Offset in the set
 * decides whether they are applied.
 */
private fun <T : OctopusView<T>> OctopusView<T>.offset(top: OctopusDP?, start: OctopusDP?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Offset in options) offset(top, start) else this) as T

/**
 * All four padding sides are gated by the single Padding option, so they are applied together or
 * not at all.
 */
private fun <T : OctopusView<T>> OctopusView<T>.padding(top: OctopusDP?, start: OctopusDP?, end: OctopusDP?, bottom: OctopusDP?, options: Set<AppearanceOption>): T =
    (if (AppearanceOption.Padding in options) padding(top, start, end, bottom) else this) as T
