/*
 * Builds the streak title as a bitmap text view that shows the current day count, read from the
 * shared progression state. It uses the same font and colour handling as the subtitle, but with a
 * larger default size and a narrower width cap.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.texts.title

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.extensions.toArgb
import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

internal fun StreakTitleText(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {
    // Without a streak, the title falls back to 32 before scaling, which is double the subtitle
    // default.
    val fontSize = (streak?.titleFontSize ?: 32f) * metadata.ratio
    val color: Color? = streak?.textColor?.toArgb()?.let { it.toColor() }
    // The text is the current day number rather than streak data, so a number is shown even when
    // streak is null.
    val text = progression.days.current(context).toString()
    // The width cap subtracts a scaled 7, a scaled 30 and two scaled 7s. If each ratio call
    // returned its input, a width of 200 would leave 200 - (7 + 30 + 14) = 149.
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
            OctopusDP(metadata.width - (metadata.ratio(7f) + metadata.ratio(30f) + metadata.ratio(7f) * 2))
        )
}
