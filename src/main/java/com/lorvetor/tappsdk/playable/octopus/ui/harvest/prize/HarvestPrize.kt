/*
 * Builds the prize overlay for the harvest collect screen: the prize image with the stored prize
 * value drawn over it as white bitmap text. The prize comes from the playable collect state for
 * this context. Its asset must turn into a bitmap and the regular font must give a font name,
 * otherwise an EmptyOctopus is returned. The image and text go into a content-sized box styled
 * from the harvestPrize appearance, which sits centered in a box filling the whole area.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.prize

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences

internal fun HarvestPrize(
    font: Fonts<String>?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus? {
    // These three early returns skip the whole overlay rather than drawing a partial one.
    val prize = playable.collect.prize(context) ?: return EmptyOctopus()
    val image = prize.asset?.toBitmap() ?: return EmptyOctopus()
    val name = font?.regular?.toFontName() ?: return EmptyOctopus()

    val box = OctopusCenterBox(context).fillMaxWidth().fillMaxHeight()

    // region Appearance
    val appearance = appearances?.harvestPrize
    // Each appearance property below is applied only when its option is in this set, so leaving an
    // option out of the set leaves that property unset.
    val options = AppearanceOption.all()

    val view = OctopusCenterBox(context).wrapContentWidth().wrapContentHeight().apply {
        if (AppearanceOption.Scale in options) scale(appearance?.scale)
        if (AppearanceOption.ZIndex in options) zIndex(appearance?.zIndex)
        if (AppearanceOption.Visibility in options) visibility(appearance?.visibility)
        if (AppearanceOption.Background in options) background(appearance?.background)
        if (AppearanceOption.Size in options) {
            // Sizes are multiplied by the metadata ratio but not by the appearance scale. For
            // example, width 100 with ratio 1.5 gives OctopusDP(150), and a missing width passes
            // null.
            width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                .height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
        }
        if (AppearanceOption.Offset in options) {
            // Offsets are passed y first, then x, and are multiplied by the appearance scale (1
            // when absent) and the ratio. For example, y 10 with scale 2 and ratio 1.5 gives
            // OctopusDP(30).
            offset(
                appearance?.offset?.y?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
                appearance?.offset?.x?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            )
        }
        if (AppearanceOption.Padding in options) {
            // Padding is passed in the order top, left, right, bottom, and is scaled the same way
            // as the offset.
            padding(
                appearance?.padding?.top?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
                appearance?.padding?.left?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
                appearance?.padding?.right?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
                appearance?.padding?.bottom?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            )
        }
    }
    // endregion

    // Prize value from the encrypted preferences, 0 when missing or unreadable
    val text = OctopusBitmapText(
        text = "${playable.preferences.crypto.get<Int?>(GlobalPlayableWidgetCryptoPreferences.Key.PrizeValue, context) ?: 0}",
        font = OctopusBitmapFont(name = name, size = 12f.sp),
        extra = extra(),
        color = Color.White,
        context = context
    )

    // The image is added before the text, so the value is placed after the picture inside the same
    // centered box.
    view.apply {
        child(
            OctopusCropImage(context).bitmap(image)
        )
        // The text offset is computed with metadata.ratio, with 0 for the first argument and 5 for
        // the second.
        child(
            text.offset(
                OctopusDP(metadata.ratio(0f)),
                OctopusDP(metadata.ratio(5f)),
            )
        )
    }
    // The styled view is added only after its children are set, then centered in the full-size
    // box.
    box.apply {
        child(
            view
        )
    }


    // Every path in this function returns a view; when data is missing, that view is an
    // EmptyOctopus.
    return box
}
