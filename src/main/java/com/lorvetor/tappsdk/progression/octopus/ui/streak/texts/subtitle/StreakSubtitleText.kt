/*
 * Builds the streak subtitle as a bitmap text view: the streak's own text in the nunito_black
 * font, sized from the streak's subtitle font size scaled by the widget metadata, tinted with the
 * streak's text colour and capped in width.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.texts.subtitle

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.toArgb
import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.progression.models.streak.Streak

internal fun StreakSubtitleText(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {
    // Without a streak, the size falls back to 16 before it is scaled by metadata.ratio.
    val fontSize = (streak?.subtitleFontSize ?: 16f) * metadata.ratio
    // The colour stays null when either the streak or its text colour is missing, and that null is
    // passed on to OctopusBitmapText.
    val color: Color? = streak?.textColor?.toArgb()?.let { it.toColor() }
    // A missing streak or a missing text gives String.empty, so the view is still built.
    val text = streak?.text ?: String.empty
    // The width cap is the widget width minus a scaled 7 for each side, which keeps the text
    // inside both horizontal margins.
    return OctopusBitmapText(
        text = text,
        font = OctopusBitmapFont(
            name = "nunito_black",
            size = metadata.ratio(fontSize).sp,
        ).spacing(0.001.sp),
        extra = extra(),
        color = color,
        context = context,
    ).adjustBounds(true)
        .maxWidth(
            OctopusDP(metadata.width - (metadata.ratio(7f) * 2))
        )
}
