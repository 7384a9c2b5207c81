/*
 * Turns the generic octopus action entry point into a playable-specific one. The final onAction
 * casts the widget to PlayableAppWidget and reads the current state definition. Only an Available
 * state passes its day and widget config on to the abstract onAction that subclasses implement. A
 * failed cast or a Loading state is logged, and the action goes no further. The bytes argument is
 * not passed on.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.playable.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition

/**
 * The as? cast yields null for any widget that is not a PlayableAppWidget, and onAction treats
 * that as a failure.
 */
private fun OctopusAppWidget.toPlayable(): PlayableAppWidget? = this as? PlayableAppWidget

internal abstract class ActionablePlayable : ActionableOctopus {

    /**
     * Declared final so subclasses cannot skip the cast and state checks that come before their
     * own onAction.
     */
    final override suspend fun onAction(
        widget: OctopusAppWidget,
        bytes: ByteArray?,
        context: Context,
        id: OctopusId
    ) {
        val playable = widget.toPlayable()
        if (playable == null) {
            failure()
            return
        }
        when (val definition = currentStateDefinition(context)) {
            is PlayableDefinition.Loading -> loading()
            is PlayableDefinition.Available -> available(id, playable, context, definition)
        }
    }

    private fun failure() {
        Log.e("TAPP", "ActionablePlayable action failed cast widget")
    }

    private fun loading() {
        Log.e("TAPP", "ActionablePlayable action failed current state is loading")
    }

    private suspend fun available(
        id: OctopusId,
        widget: PlayableAppWidget,
        context: Context,
        state: PlayableDefinition.Available
    ) {
        onAction(id, state.currentDay, context, state.widgetConfig, widget)
    }

    abstract suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    )
}
