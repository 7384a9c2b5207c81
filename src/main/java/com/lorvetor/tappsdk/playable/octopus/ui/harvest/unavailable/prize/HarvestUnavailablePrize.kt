/*
 * Builds the view for an unavailable harvest prize: a full-size centered box holding a
 * content-sized, styled box that shows the collected prize image with the stored prize value in
 * white bitmap text. The prize bitmap and the regular font must both resolve, or an empty view is
 * returned before any view is built. A missing prize value falls back to "0".
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.prize

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.appearance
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

internal fun HarvestUnavailablePrize(
    font: Fonts<String>?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus? {
    val prize = playable.collect.prize(context = context)
    // The prize asset is read as raw bytes and decoded to a bitmap; a missing prize or asset
    // returns EmptyOctopus.
    val bitmap = (prize?.asset as ByteArray?)?.toBitmap() ?: return EmptyOctopus()
    // Without a regular font name the text cannot be drawn, so the whole view is replaced by
    // EmptyOctopus.
    val regularFontName = (font?.regular)?.toFontName() ?: return EmptyOctopus()
    // Reads the value as an Int from the crypto preferences and shows it as text, so an absent
    // value displays "0".
    val prizeValue = playable.preferences.crypto.get<Int>(key = GlobalPlayableWidgetCryptoPreferences.Key.PrizeValue, context = context)?.toString() ?: "0"
    val octFont = OctopusBitmapFont(name = regularFontName, size = 12.sp)
    // The outer box fills both dimensions so the content-sized inner box is centered in the
    // available space.
    val octBox = OctopusCenterBox(context = context)
        .fillMaxWidth()
        .fillMaxHeight()
    // The inner box wraps its children and takes all appearance options from the
    // harvestUnavailablePrize appearance.
    val octView = OctopusCenterBox(context = context)
        .wrapContentWidth()
        .wrapContentHeight()
        .appearance(
            appearance = appearances?.harvestUnavailablePrize,
            metadata = metadata,
            options = AppearanceOption.all()
        )
    val octText = OctopusBitmapText(
        text = prizeValue,
        font = octFont,
        extra = extra(),
        color = Color.White,
        context = context
    )
    val octImage = OctopusCropImage(context = context)
        .bitmap(value = bitmap)
    // The image is added before the text, so the text is the later child of the same centered box.
    octView.child(view = octImage)
    val octImageText = octText
        .offset(x = OctopusDP(metadata.ratio(value = 0f)), y = OctopusDP(metadata.ratio(value = 5f)))
    octView.child(view = octImageText)
    return octBox
        .child(view = octView)
}
