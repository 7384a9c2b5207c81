/*
 * Runs the daily claim and the timer-driven update of a playable app widget through one shared
 * object. claim and update each swap in a new Job, run their work on Dispatchers.Default under one
 * Mutex, and suspend until it ends. Both paths first redeem the current day, which clears its
 * stored data and advances the day counter. They then sync the widget with unspecified data, move
 * day states and analytics on, and redraw the widget. claim returns the new current day, while
 * update skips the state step when the unavailable state is active.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global

import android.content.Context

import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.replace
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.analytics.GlobalPlayableWidgetAnalytics
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.GlobalPlayableWidgetCollect
import com.lorvetor.tappsdk.playable.octopus.widget.global.days.GlobalPlayableWidgetDays
import com.lorvetor.tappsdk.playable.octopus.widget.global.deeplink.GlobalPlayableWidgetDeepLink
import com.lorvetor.tappsdk.playable.octopus.widget.global.definition.GlobalPlayableWidgetDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.global.events.GlobalPlayableWidgetEvents
import com.lorvetor.tappsdk.playable.octopus.widget.global.info.GlobalPlayableWidgetInfo
import com.lorvetor.tappsdk.playable.octopus.widget.global.logger.GlobalPlayableWidgetLogger
import com.lorvetor.tappsdk.playable.octopus.widget.global.metadata.GlobalPlayableWidgetMetadata
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.GlobalPlayableWidgetPreferences
import com.lorvetor.tappsdk.playable.octopus.widget.global.states.GlobalPlayableWidgetStates
import com.lorvetor.tappsdk.playable.octopus.widget.global.token.GlobalPlayableWidgetToken
import com.lorvetor.tappsdk.playable.octopus.widget.global.user.GlobalPlayableWidgetUser
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.octopus.widget.global.days.next
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Singleton holding the widget's collaborators; each one is built once, when the object is first
 * touched.
 */
object GlobalPlayableWidget {

    internal val info = GlobalPlayableWidgetInfo()
    internal val days = GlobalPlayableWidgetDays()
    internal val user = GlobalPlayableWidgetUser()
    internal val token = GlobalPlayableWidgetToken()
    internal val events = GlobalPlayableWidgetEvents()
    internal val logger = GlobalPlayableWidgetLogger()
    internal val states = GlobalPlayableWidgetStates()
    internal val collect = GlobalPlayableWidgetCollect()
    internal val deeplink = GlobalPlayableWidgetDeepLink()
    internal val metadata = GlobalPlayableWidgetMetadata()
    internal val analytics = GlobalPlayableWidgetAnalytics()
    internal val definition = GlobalPlayableWidgetDefinition()
    internal val preferences = GlobalPlayableWidgetPreferences()

    /**
     * Replaced before every claim or update, and the async block runs as a child of the
     * replacement.
     */
    private var job: Job = Job()

    // Claims and updates run one at a time behind this lock
    private val mutex = Mutex()
    /**
     * Default-dispatcher scope that launches each claim and update.
     */
    private val coroutine = CoroutineScope(Dispatchers.Default)

    /**
     * Suspends until the locked performClaim finishes, then returns the day number it produced.
     */
    internal suspend fun claim(context: Context, playable: Class<out PlayableAppWidget>): Int {
        job = job.replace()
        return coroutine
            .async(Dispatchers.Default + job) {
                // Waits for any claim or update already holding the lock before performClaim
                // starts.
                mutex.withLock { performClaim(context, playable) }
            }
            .await()
    }

    /**
     * Same pattern as claim, but it passes the timer components through and returns nothing.
     */
    internal suspend fun update(
        context: Context,
        components: TimerComponents,
        playable: Class<out PlayableAppWidget>,
    ) {
        job = job.replace()
        coroutine
            .async(Dispatchers.Default + job) {
                mutex.withLock { performUpdate(context, components, playable) }
            }
            .await()
    }
}

/**
 * Inside performClaim and performUpdate, the parameter named playable shadows this property.
 */
val playable: GlobalPlayableWidget get() = GlobalPlayableWidget

// Clears the current day's token, prize and selected texts, then moves on to the next day.
private fun redeem(
    context: Context,
    change: Boolean
): GlobalPlayableWidgetDays.Days {
    GlobalPlayableWidget.token.clear(context)
    GlobalPlayableWidget.collect.clearPrize(context)
    GlobalPlayableWidget.preferences.crypto.remove(GlobalPlayableWidgetCryptoPreferences.Key.SelectedTexts, context)

    // Reads the current day before next advances it, so the redeemed event is logged for the day
    // being finished.
    GlobalPlayableWidget.analytics.redeemed(GlobalPlayableWidget.days.current(context), context)
    return GlobalPlayableWidget.days.next(context)
}

/**
 * Redeems the day, then refreshes the widget and states. It returns the new current day from the
 * Days value given by redeem.
 */
internal suspend fun performClaim(context: Context, playable: Class<out PlayableAppWidget>): Int {
    // The flag is true only when the current day's state has the Collect raw value; a null state
    // gives false.
    val days = redeem(context, GlobalPlayableWidget.states.current(GlobalPlayableWidget.days.current(context), context)?.rawValue == PlayableStateRawValue.Collect)
    val widget = playable.init()
    // Clears the widget's data before the state changes below, so the final update redraws from
    // fresh values.
    widget.sync(context) { data(OctopusAppWidgetDataValue.Unspecified()) }

    // The previous day is the one just redeemed, so its state is moved on and then marked
    // unavailable.
    GlobalPlayableWidget.states.next(days.previous, context)
    GlobalPlayableWidget.analytics.next(days.current, context)
    GlobalPlayableWidget.states.unavailable(context, days.previous)

    (widget as OctopusAppWidgetUpdate).update(context)
    return days.current
}

/**
 * Follows performClaim, but it moves the previous day's state on only when no unavailable state is
 * active.
 */
internal suspend fun performUpdate(context: Context, components: TimerComponents, playable: Class<out PlayableAppWidget>) {
    val days = redeem(context, GlobalPlayableWidget.states.current(GlobalPlayableWidget.days.current(context), context)?.rawValue == PlayableStateRawValue.Collect)
    val widget = playable.init()
    widget.sync(context) { data(OctopusAppWidgetDataValue.Unspecified()) }

    // A null unavailable state counts as not active, so the state still advances.
    if (GlobalPlayableWidget.states.unavailable(context)?.isActive != true) {
        GlobalPlayableWidget.states.next(days.previous, context)
    }
    GlobalPlayableWidget.analytics.next(days.current, context)

    // Marks the unavailable state from the timer components rather than from the previous day.
    GlobalPlayableWidget.states.unavailable(context, components)
    (widget as OctopusAppWidgetUpdate).update(context)
}
