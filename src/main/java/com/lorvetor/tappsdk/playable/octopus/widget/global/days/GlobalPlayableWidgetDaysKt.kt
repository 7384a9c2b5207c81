/*
 * Moves the day cycle forward one step, wrapping back to 1 after numberOfDays, and keeps the old
 * day as previous.
 */
@file:JvmName("GlobalPlayableWidgetDaysKt")

package com.lorvetor.tappsdk.playable.octopus.widget.global.days

import android.content.Context
import kotlin.math.max

internal fun GlobalPlayableWidgetDays.next(
    context: Context,
): GlobalPlayableWidgetDays.Days {
    val current = current(context)
    // With a count of 3, day 3 gives 4 % 4 = 0, raised to 1; a count of 0 always gives 1.
    val next = max(1, (current + 1) % (numberOfDays(context) + 1))

    current(next, context)
    previous(current, context)

    return GlobalPlayableWidgetDays.Days(
        current = next,
        previous = current,
    )
}
