/*
 * Handles the open-app tap on a playable widget by recording the tap for the given day through the
 * shared playable analytics and then calling context.openApp(); the id, widget config and widget
 * arguments are not read.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.playable.openapp

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.openApp
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.actions.playable.any.ActionablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class PlayableOpenAppAction : ActionablePlayable() {

    override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget,
    ) {
        // Analytics runs first, so the tap is recorded before control passes to openApp.
        playable.analytics.tapp(day, context)
        context.openApp()
    }

}
