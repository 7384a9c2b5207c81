/*
 * Finishes a redemption for the shared alignment: clears its stored token and prize, reports the
 * redemption to analytics, then advances the day and returns the new days value.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.progress.redeem

import android.content.Context

import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.days.GlobalSplitAlignmentDays
import com.lorvetor.tappsdk.split.octopus.global.alignment.days.next as nextDays

internal class GlobalSplitAlignmentProgressRedeem(val global: GlobalSplitAlignment) {
    internal fun next(context: Context): GlobalSplitAlignmentDays.Days {
        global.token.clear(context)
        global.collect.clearPrize(context)
        // The current day is read before nextDays runs, so the analytics event carries the day
        // being redeemed, not the next one.
        global.analytics.redeemed(global.days.current(context), context)
        return global.days.nextDays(context)
    }
}
