/*
 * Moves the split alignment through its days by claiming a day or changing the current day's
 * state, then refreshes the widget. Every public call runs on a private background scope and holds
 * a single mutex, so claims and changes never interleave. A claim advances a day cursor, clears
 * the widget's data, writes the states for the previous and current days, records analytics, marks
 * availability, and redraws the widget.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.progress

import android.content.Context

import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.rawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.progress.redeem.GlobalSplitAlignmentProgressRedeem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GlobalSplitAlignmentProgress(val global: GlobalSplitAlignment) {

    // Serialises claim and change operations.
    private val mutex = Mutex()
    private val redeem = GlobalSplitAlignmentProgressRedeem(global)
    /**
     * SupervisorJob keeps one failed call from cancelling the scope for later calls, and await
     * passes the failure back to the caller. Because the work runs in this scope rather than the
     * caller's, cancelling the caller does not stop work that has already started.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    internal suspend fun claim(state: Tapp.State, context: Context, clazz: Class<out SplitAppWidget>) {
        coroutine.async {
            // Mutex is not reentrant, so code run under the lock must not call claim or change.
            mutex.withLock { performClaim(redeem, state, context, clazz) }
        }.await()
    }

    /**
     * Same as the other claim, except that unavailability is worked out from the timer components
     * instead of the previous day.
     */
    internal suspend fun claim(state: Tapp.State, components: TimerComponents, context: Context, clazz: Class<out SplitAppWidget>) {
        coroutine.async {
            mutex.withLock { performClaim(redeem, state, components, context, clazz) }
        }.await()
    }

    internal suspend fun change(state: Tapp.State, context: Context, clazz: Class<out SplitAppWidget>) {
        coroutine.async {
            mutex.withLock { performChange(state, context, clazz) }
        }.await()
    }
}

internal fun GlobalSplitAlignmentProgress.performChange(
    state: Tapp.State,
    context: Context,
    clazz: Class<out SplitAppWidget>,
) {
    // Only the current day is touched; no cursor is advanced.
    val current = global.days.current(context = context)
    val widget = clazz.init()
    when (state) {
        is Tapp.State.Start -> global.states.update(
            day = current,
            context = context,
            rawValue = SplitAlignmentStateRawValue.Start
        )
        is Tapp.State.Collect -> global.states.update(
            day = current,
            context = context,
            rawValue = SplitAlignmentStateRawValue.Collect
        )
    }
    // Runs after the state write so the redraw shows the new state.
    widget.update(context = context)
}

internal suspend fun GlobalSplitAlignmentProgress.performClaim(
    redeem: GlobalSplitAlignmentProgressRedeem,
    state: Tapp.State,
    context: Context,
    clazz: Class<out SplitAppWidget>,
) {
    // Advances the cursor once per claim; it supplies both the previous and the current day.
    val cursor = redeem.next(context = context)
    val widget = clazz.init()

    // The widget data is reset to Unspecified before any state changes.
    widget.sync(context = context) {
        data(value = OctopusAppWidgetDataValue.Unspecified())
    }

    // The previous day goes back to Start before the current day takes the claimed state's raw
    // value.
    global.states.update(
        day = cursor.previous,
        context = context,
        rawValue = SplitAlignmentStateRawValue.Start
    )
    global.states.update(
        day = cursor.current,
        context = context,
        rawValue = state.rawValue()
    )
    global.analytics.next(
        day = cursor.current,
        context = context
    )
    // Availability is updated only after both state writes and analytics have run.
    global.states.unavailable(
        context = context,
        day = cursor.previous
    )

    widget.update(context = context)
}

internal suspend fun GlobalSplitAlignmentProgress.performClaim(
    redeem: GlobalSplitAlignmentProgressRedeem,
    state: Tapp.State,
    components: TimerComponents,
    context: Context,
    clazz: Class<out SplitAppWidget>,
) {
    val cursor = redeem.next(context = context)
    val widget = clazz.init()

    widget.sync(context = context) {
        data(value = OctopusAppWidgetDataValue.Unspecified())
    }

    global.states.update(
        day = cursor.previous,
        context = context,
        rawValue = SplitAlignmentStateRawValue.Start
    )
    global.states.update(
        day = cursor.current,
        context = context,
        rawValue = state.rawValue()
    )
    global.analytics.next(
        day = cursor.current,
        context = context
    )
    // Only this step differs from the other overload.
    global.states.unavailable(
        context = context,
        components = components
    )

    widget.update(context = context)
}
