/*
 * Lays out the streak's info block. A full-width column with padding on all four sides holds a
 * centered row above the subtitle text. The row has the icon, a spacer and the title, side by
 * side. Every child is built from the same nullable streak, context and metadata, so a missing
 * streak is left to each child to handle.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.info

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusTopCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.rows.OctopusCenterRow
import com.lorvetor.tappsdk.core.octopus.components.spacer.OctopusSpacer
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.octopus.ui.streak.icon.StreakIcon
import com.lorvetor.tappsdk.progression.octopus.ui.streak.texts.subtitle.StreakSubtitleText
import com.lorvetor.tappsdk.progression.octopus.ui.streak.texts.title.StreakTitleText

internal fun StreakInfo(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {
    val row = OctopusCenterRow(context)
        .wrapContentWidth()
        .wrapContentHeight()
    val subtitle = StreakSubtitleText(streak, context, metadata)
    // All four paddings use metadata.ratio(7F), the same unit as the spacer between icon and
    // title, so the gaps scale together.
    val column = OctopusTopCenterColumn(context)
        .padding(
            OctopusDP(metadata.ratio(7F)),
            OctopusDP(metadata.ratio(7F)),
            OctopusDP(metadata.ratio(7F)),
            OctopusDP(metadata.ratio(7F))
        )
        .fillMaxWidth()
        .wrapContentHeight()

    // Icon and title side by side, separated by a spacer
    row.child(StreakIcon(streak, context, metadata))
    // The spacer fills the row's height and sets only the horizontal gap between icon and title.
    row.child(OctopusSpacer(context).fillMaxHeight().width(OctopusDP(metadata.ratio(7F))))
    row.child(StreakTitleText(streak, context, metadata))

    // The subtitle is built before the row is filled but is added after it, so it sits below the
    // icon and title.
    return column
        .child(row)
        .child(subtitle)
}
