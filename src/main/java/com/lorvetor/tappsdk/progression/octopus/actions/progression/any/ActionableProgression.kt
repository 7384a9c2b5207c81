/*
 * Turns the generic widget action entry point into one specific to progression widgets. The final
 * onAction casts the widget to ProgressionAppWidget and reads the current state definition. Only
 * when that state is Available does it pass the state's day, streak and streaks to the abstract
 * onAction that subclasses implement. A failed cast or a Loading state is logged as an error and
 * the action is dropped.
 */
package com.lorvetor.tappsdk.progression.octopus.actions.progression.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState

public abstract class ActionableProgression : ActionableOctopus {

    private fun failure() {
        Log.e("TAPP", "ActionableProgression action failed cast widget")
    }

    private fun loading() {
        Log.e("TAPP", "ActionableProgression action failed current state is loading")
    }

    /**
     * The day comes from the stored state's currentDay, so subclasses act on the day saved with
     * that state.
     */
    private suspend fun available(id: OctopusId, widget: ProgressionAppWidget, context: Context, state: ProgressionWidgetState.Available) {
        val dayId = state.currentDay
        onAction(
            id = id,
            day = dayId,
            context = context,
            streak = state.streak,
            streaks = state.streaks,
            progressionWidget = widget
        )
    }

    /**
     * Reached only through an Available state, but streak and streaks may still be null.
     */
    internal abstract suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        streak: Streak?,
        streaks: Streaks?,
        progressionWidget: ProgressionAppWidget
    )

    /**
     * Subclasses cannot override this dispatcher, and bytes is never passed on to the
     * progression-specific overload.
     */
    final override suspend fun onAction(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        val progressionWidget = widget.toProgression() ?: run {
            failure()
            return
        }
        // A state of a type other than Loading or Available matches no branch and does nothing.
        val definition = currentStateDefinition(context)
        when(definition) {
            is ProgressionWidgetState.Loading -> {
                loading()
            }
            is ProgressionWidgetState.Available -> {
                available(id,
                    progressionWidget, context, definition)
            }
        }
    }
}
