/*
 * Stores the progression widget's state through updateStateDefinition and, when a widget class is
 * given, asks that widget to redraw. Each method stores the state before it requests the redraw.
 * Both loading variants always redraw. The multi-argument available redraws only for an Update
 * value and then waits; the context-only available stores the state without redrawing.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.definition

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import kotlinx.coroutines.delay

class GlobalProgressionWidgetDefinition {

    internal suspend fun available(context: Context) {

        updateStateDefinition(context, ProgressionWidgetState.Available())
    }

    /**
     * Inline reified form of the Class-taking loading below: the call site supplies W's class, so
     * callers need no Class argument.
     */
    internal suspend inline fun <reified W : OctopusAppWidget> loading(context: Context) {

        updateStateDefinition(context, ProgressionWidgetState.Loading())

        W::class.java.init().update(context)
    }

    internal suspend fun <W : OctopusAppWidget> loading(context: Context, cls: Class<out W>) {

        updateStateDefinition(context, ProgressionWidgetState.Loading())

        cls.init().update(context)
    }

    internal suspend fun <W : OctopusAppWidget> available(
        day: Int,
        cls: Class<out W>,
        value: OctopusAppWidgetDataValue,
        context: Context,
        streak: Streak?,
        streaks: Streaks?
    ) {

        updateStateDefinition(context, ProgressionWidgetState.Available(day, streak, streaks))

        // Any other value kind only records the new state, leaving the widget as currently drawn.
        if (value is OctopusAppWidgetDataValue.Update) {

            cls.init().update(context)

            // Suspends the caller for 500 ms after the redraw request, so whatever the caller does
            // next starts no sooner than that.
            delay(500L)
        }
    }
}
