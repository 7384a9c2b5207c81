/*
 * Wraps two secure stores: one holding the per-day widget states, the other holding a single
 * unavailable (cooldown) window. Reads load the stored states and look up a day in them. Writes
 * either reload the states from a config, move on to the next day, or set a day's raw value. The
 * window is either saved as given or derived from now, with its length taken from the stored day's
 * cooldown or from timer components, in seconds turned to milliseconds plus 500 ms.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.states

import android.content.Context

import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.timeInterval
import com.lorvetor.tappsdk.playable.core.security.playable.states.SecurePlayableStates
import com.lorvetor.tappsdk.playable.core.security.playable.unavailable.state.SecurePlayableUnavailableState
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState

import java.util.Date

/**
 * State and unavailable-window storage shared by every playable widget.
 */
internal class GlobalPlayableWidgetStates {

    private val secureStates = SecurePlayableStates()
    private val secureUnavailable = SecurePlayableUnavailableState()

    internal fun clear(context: Context) = secureStates.clear(context)
    internal fun get(context: Context) = secureStates.load(context)
    internal fun updateStates(config: WidgetConfig?, context: Context) = secureStates.reload(config, context)
    internal fun next(day: Int, context: Context) = secureStates.next(day, context)
    /**
     * Loads the stored states on every call and gives null when nothing is stored.
     */
    internal fun current(day: Int, context: Context) = secureStates.load(context)?.get(day)
    internal fun unavailable(context: Context) = secureUnavailable.load(context)

    /**
     * Saves the given window as it is, replacing any earlier one.
     */
    internal fun unavailable(context: Context, value: PlayableUnavailableState) = secureUnavailable.save(value, context)

    internal fun update(day: Int, context: Context, rawValue: PlayableStateRawValue) = secureStates.update(day, context, rawValue)

    /**
     * Opens a cooldown window starting now for the given day: finish = start + cooldown + 500 ms.
     * With no stored states, day or cooldown, the interval is 0.
     */
    internal fun unavailable(context: Context, day: Int): PlayableUnavailableState? {
        val time = Date().time
        // A stored cooldown of 30 gives 30000 ms, so the window ends 30500 ms after now.
        val interval = get(context)?.get(day)?.cooldown?.times(1000L) ?: 0L
        return secureUnavailable.save(PlayableUnavailableState(from = time, to = time + interval + 500L), context)
    }

    /**
     * Takes the window's length from the given components instead of the stored states, so it does
     * not need any stored day.
     */
    internal fun unavailable(context: Context, components: TimerComponents): PlayableUnavailableState? {
        val time = Date().time
        // Components of 1 h 0 m 5 s give 3605 s, so 3605000 ms, and the window ends 3605500 ms
        // after now.
        val interval = components.timeInterval() * 1000L
        return secureUnavailable.save(PlayableUnavailableState(from = time, to = time + interval + 500L), context)
    }
}
