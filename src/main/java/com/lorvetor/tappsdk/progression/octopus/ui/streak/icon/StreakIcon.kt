/*
 * Builds the streak's small icon as a fit-mode image tinted with the streak's text color. Unlike
 * the other streak layers, it always returns an image, even when the icon or the streak is
 * missing.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.icon

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.scaledToFill
import com.lorvetor.tappsdk.core.extensions.toArgb
import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak

internal fun StreakIcon(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {
    val bitmap = streak?.icon

    // The text color goes through toArgb and then toColor and is used as the icon's fill color. It
    // is null when the streak or its text color is missing.
    val textColor = streak?.textColor?.toArgb()?.toColor()

    // The 30-unit target is multiplied by metadata.ratio, so a ratio of 2 gives a 60 x 60 target.
    val size = bitmap?.scaledToFill(metadata.ratio * 30F, metadata.ratio * 30F)

    // Without an icon the size falls back to an unscaled 30 x 30
    return OctopusFitImage(context)
        .bitmap(bitmap)
        .fillColor(textColor)
        .width(OctopusDP(size?.width ?: 30F))
        .height(OctopusDP(size?.height ?: 30F))
}
