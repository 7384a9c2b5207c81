/*
 * Records a playable widget state (available or loading) through updateStateDefinition and, in
 * some calls, refreshes a widget class. Where a method does both, it writes the state first and
 * only then calls update on a new instance from init, so the state is in place before the widget
 * refresh starts.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.definition

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition

internal class GlobalPlayableWidgetDefinition {

    /**
     * Writes the available state with no day or config and does not refresh any widget.
     */
    internal suspend fun available(context: Context) {
        updateStateDefinition(context, PlayableDefinition.Available())
    }

    /**
     * Reified form of the loading overload below: W names the widget class at the call site
     * instead of passing a Class.
     */
    internal suspend inline fun <reified W : OctopusAppWidget> loading(context: Context) {
        updateStateDefinition(context, PlayableDefinition.Loading())
        W::class.java.init().update(context)
    }

    internal suspend fun <W : OctopusAppWidget> loading(context: Context, cls: Class<out W>) {
        updateStateDefinition(context, PlayableDefinition.Loading())
        cls.init().update(context)
    }

    internal suspend fun <W : OctopusAppWidget> available(
        day: Int,
        cls: Class<out W>,
        value: OctopusAppWidgetDataValue,
        context: Context,
        widgetConfig: WidgetConfig
    ) {
        updateStateDefinition(context, PlayableDefinition.Available(day, widgetConfig))
        // Refresh only when the value is Update; any other value stores the new state without
        // redrawing the widget.
        if(value is OctopusAppWidgetDataValue.Update)
            cls.init().update(context)
    }

}
