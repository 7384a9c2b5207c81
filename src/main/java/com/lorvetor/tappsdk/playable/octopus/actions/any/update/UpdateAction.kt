/*
 * Handles an update tap on a playable widget once the base class has checked the widget type and
 * found an available state. It records the tap for the current day, redraws the widget and then
 * opens the app.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.any.update

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.openApp
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.actions.playable.any.ActionablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class UpdateAction : ActionablePlayable() {
    override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {
        // The day comes from the Available state that the base class read before calling this
        // method.
        playable.analytics.tapp(day, context)
        playableWidget.update(context)
        context.openApp()
    }
}
