/*
 * Builds the countdown label for the harvest-unavailable state as two stacked bitmap images of the
 * same text: a white fill and a black copy built with the stroke width. Both images get identical
 * cooldownText appearance settings, scaled by the metadata ratio. The black image is attached to a
 * centered, full-width box before the white one, and the box is returned. If the font config or
 * its regular font is missing, an EmptyOctopus comes back instead, so neither early exit returns
 * null.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.text

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.bitmap.text.BitmapText
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.HarvestServiceCountdown
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances

internal fun HarvestUnavailableText(font: Fonts<String>?, service: HarvestServiceCountdown, context: Context, metadata: OctopusMetadata, appearances: Appearances?): ViewableOctopus? {
    // A null font set gives an empty placeholder rather than a partial label.
    font ?: return EmptyOctopus()
    val uri = font.regular?.toFontName() ?: return EmptyOctopus()
    // The font size is fixed at 34sp here and does not follow metadata.ratio or the appearance
    // scale.
    val bitmapFont = OctopusBitmapFont(uri, 34.sp)
    val strokeDp = 5f
    // The stroke is converted to the screen ratio and truncated, so a ratio of 1.5 gives 7.5,
    // which becomes 7, and a ratio of 2.0 gives 10.
    val strokeWidth = (metadata.ratio * strokeDp).toInt()

    // The countdown text is read once and reused for both bitmaps, so the two layers always show
    // the same string.
    val formattedText = service.formatted
    val whiteBitmap = BitmapText(context, extra()).build(formattedText, bitmapFont.name, bitmapFont.size, Color.White, bitmapFont.spacing)
    // Apart from colour, this bitmap differs from the white one only in being built with
    // extra(strokeWidth, strokeWidth) instead of extra().
    val blackBitmap = BitmapText(context, extra(strokeWidth, strokeWidth)).build(formattedText, bitmapFont.name, bitmapFont.size, Color.Black, bitmapFont.spacing)

    val box = OctopusCenterBox(context).fillMaxWidth().wrapContentHeight()

    val blackImage = OctopusCropImage(context).wrapContentWidth().wrapContentHeight().bitmap(blackBitmap).apply {
        val appearance = appearances?.cooldownText
        // AppearanceOption.all() makes every contains check below true, so each property is
        // applied, passing null where the config leaves it out.
        val properties = AppearanceOption.all()
        properties.run {
            if (contains(AppearanceOption.Scale)) scale(appearance?.scale)
            if (contains(AppearanceOption.ZIndex)) zIndex(appearance?.zIndex)
            if (contains(AppearanceOption.Visibility)) visibility(appearance?.visibility)
            if (contains(AppearanceOption.Background)) background(appearance?.background)
            if (contains(AppearanceOption.Size)) {
                // Size is scaled by the ratio only, not by appearance.scale, unlike offset and
                // padding below.
                width(appearance?.size?.width?.let { value -> OctopusDP(value * metadata.ratio) })
                height(appearance?.size?.height?.let { value -> OctopusDP(value * metadata.ratio) })
            }
            // Offset takes y before x, and each is multiplied by scale (1 if absent) and ratio.
            // For example, y = 4 with scale 1.5 and ratio 2 gives 12.
            if (contains(AppearanceOption.Offset)) offset(appearance?.offset?.y?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.offset?.x?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) })
            // Padding arguments are passed in the order top, left, right, bottom, each scaled the
            // same way as offset.
            if (contains(AppearanceOption.Padding)) padding(appearance?.padding?.top?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.left?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.right?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.bottom?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) })
        }
    }

    // This repeats the black image's appearance setup exactly, so any change to one block must be
    // copied to the other to keep the layers aligned.
    val whiteImage = OctopusCropImage(context).wrapContentWidth().wrapContentHeight().bitmap(whiteBitmap).apply {
        val appearance = appearances?.cooldownText
        val properties = AppearanceOption.all()
        properties.run {
            if (contains(AppearanceOption.Scale)) scale(appearance?.scale)
            if (contains(AppearanceOption.ZIndex)) zIndex(appearance?.zIndex)
            if (contains(AppearanceOption.Visibility)) visibility(appearance?.visibility)
            if (contains(AppearanceOption.Background)) background(appearance?.background)
            if (contains(AppearanceOption.Size)) {
                width(appearance?.size?.width?.let { value -> OctopusDP(value * metadata.ratio) })
                height(appearance?.size?.height?.let { value -> OctopusDP(value * metadata.ratio) })
            }
            if (contains(AppearanceOption.Offset)) offset(appearance?.offset?.y?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.offset?.x?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) })
            if (contains(AppearanceOption.Padding)) padding(appearance?.padding?.top?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.left?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.right?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) }, appearance?.padding?.bottom?.let { value -> OctopusDP(value * (appearance?.scale ?: 1f) * metadata.ratio) })
        }
    }
    // The outline layer is shifted by its stroke width so it lines up behind the white text
    blackImage.padding(OctopusDP(strokeWidth.toFloat()), OctopusDP(strokeWidth.toFloat()))
    // Each child must be added both to the box's node and to its views under box.octViewId. Black
    // goes first, so white comes later in the child order.
    box.node.child(blackImage.node)
    box.views.child(box.octViewId, blackImage.views)
    box.node.child(whiteImage.node)
    box.views.child(box.octViewId, whiteImage.views)
    return box
}
