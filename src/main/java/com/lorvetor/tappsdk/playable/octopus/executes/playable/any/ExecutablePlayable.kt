/*
 * Adapts a generic widget action to playable widgets. The final onExecute narrows the widget,
 * reads the current state definition for the context, and only when that state is Available passes
 * the state's current day and widget config to the subclass's abstract onExecute. If the widget is
 * not a PlayableAppWidget, or the state is still Loading, it logs an error and returns without
 * calling the subclass.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.playable.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition

internal abstract class ExecutablePlayable : ExecutableOctopus {

    abstract suspend fun onExecute(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    )

    final override suspend fun onExecute(widget: OctopusAppWidget, block: ByteArray?, context: Context, id: OctopusId) {

        // failure() returns Unit, so this elvis branch logs and ends the call.
        val playableWidget = widget.toPlayable() ?: return failure()

        when (val definition = currentStateDefinition(context)) {
            is PlayableDefinition.Loading -> loading()
            is PlayableDefinition.Available -> available(id, playableWidget, context, definition)
        }
    }

    private suspend fun available(
        id: OctopusId,
        widget: PlayableAppWidget,
        context: Context,
        state: PlayableDefinition.Available
    ) = onExecute(
        id = id,
        day = state.currentDay,
        context = context,
        widgetConfig = state.widgetConfig,
        playableWidget = widget
    )

    /**
     * A Loading state counts as a failed action: it is only logged here, with no retry.
     */
    private fun loading() {
        Log.e("TAPP", "ExecutablePlayable action failed current state is loading")
    }

    private fun failure() {
        Log.e("TAPP", "ExecutablePlayable action failed cast widget")
    }
}
