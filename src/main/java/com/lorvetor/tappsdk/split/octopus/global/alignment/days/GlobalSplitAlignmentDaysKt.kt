package com.lorvetor.tappsdk.split.octopus.global.alignment.days

import android.content.Context

import kotlin.math.max

/**
 * Advances the split alignment logic to the next day.
 * Swaps the current day to previous and advances the current day within the number of days constraint.
 *
 * @param context The Android [Context] used for storage.
 * @return A [GlobalSplitAlignmentDays.Days] object representing the updated state.
 */
internal fun GlobalSplitAlignmentDays.next(context: Context): GlobalSplitAlignmentDays.Days {
    val current = current(context)
    // Wraps within 1..N: with 3 days, 3 becomes 4 % 4 = 0, clamped to 1; with 0 days the result is
    // always 1.
    val newCurrent = max(1, (current + 1) % (numberOfDays(context) + 1))
    current(newCurrent, context)
    val previous = previous(current, context)
    return GlobalSplitAlignmentDays.Days(current = newCurrent, previous = previous)
}
