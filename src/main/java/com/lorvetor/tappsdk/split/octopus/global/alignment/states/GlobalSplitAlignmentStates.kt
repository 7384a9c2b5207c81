/*
 * Keeps the per-day alignment states and one unavailable window in two secure stores, both scoped
 * to the alignment's uuid. Most methods pass straight through to those stores. The two timed
 * unavailable overloads open a window that starts now and ends after a cooldown plus 500 ms of
 * padding, then save it. One overload takes the cooldown from the stored state of a day; the other
 * takes it from timer components.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.states

import android.content.Context

import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.timeInterval
import com.lorvetor.tappsdk.core.extensions.secondsToMillis
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.security.SecureSplitAlignmentStates
import com.lorvetor.tappsdk.split.core.security.SecureSplitAlignmentUnavailableState
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.models.unavailable.SplitAlignmentUnavailableState

import java.util.Date

internal class GlobalSplitAlignmentStates(val global: GlobalSplitAlignment) {

    /**
     * Both stores use the alignment's uuid, so separate alignments keep separate states and
     * windows.
     */
    private val secureStates = SecureSplitAlignmentStates(global.uuid)
    private val secureUnavailable = SecureSplitAlignmentUnavailableState(global.uuid)

    internal fun clear(context: Context) = secureStates.clear(context)
    internal fun get(context: Context) = secureStates.load(context)
    internal fun updateStates(config: WidgetConfig?, context: Context) = secureStates.reload(config, context)
    internal fun next(day: Int, context: Context) = secureStates.next(day, context)
    /**
     * Loads the whole state collection and indexes it by day; gives null when nothing is stored.
     */
    internal fun current(day: Int, context: Context) = secureStates.load(context)?.get(day)
    internal fun unavailable(context: Context) = secureUnavailable.load(context)

    internal fun unavailable(context: Context, value: SplitAlignmentUnavailableState) = secureUnavailable.save(value, context)

    internal fun update(day: Int, context: Context, rawValue: SplitAlignmentStateRawValue) = secureStates.update(day, context, rawValue)

    internal fun unavailable(context: Context, day: Int): SplitAlignmentUnavailableState? {
        val time = Date().time
        // If the collection, the day entry or its cooldown is missing, the interval falls back to
        // 0, so the window lasts only the 500 ms padding.
        val interval = get(context)?.get(day)?.cooldown?.secondsToMillis() ?: 0L
        // Example: now = 1,000,000 ms and a cooldown that secondsToMillis turns into 30,000 ms
        // give to = 1,000,000 + 30,000 + 500 = 1,030,500.
        val finish = time + interval + 500L
        return secureUnavailable.save(
            unavailable = SplitAlignmentUnavailableState(
                from = time,
                to = finish
            ),
            context = context
        )
    }

    /**
     * Builds the same window as the day overload, but its length comes from the timer components'
     * timeInterval passed through secondsToMillis.
     */
    internal fun unavailable(context: Context, components: TimerComponents): SplitAlignmentUnavailableState? {
        val time = Date().time
        val interval = components.timeInterval().secondsToMillis()
        val finish = time + interval + 500L
        return secureUnavailable.save(
            unavailable = SplitAlignmentUnavailableState(
                from = time,
                to = finish
            ),
            context = context
        )
    }

}
