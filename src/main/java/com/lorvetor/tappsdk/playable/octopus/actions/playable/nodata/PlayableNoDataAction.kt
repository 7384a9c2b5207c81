/*
 * Rebuilds a playable widget's data from scratch after a tap. It shows a Loading state first and
 * clears the stored prize, config and assets. It then refetches the config, and on a Reset fetch
 * it also clears assets and states. If the day is past the configured number of days, it wraps
 * back to 1. Next it reloads states, assets and the day count from the fetched config. Finally it
 * stores an Available state and redraws the widget.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.playable.nodata

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.PlayableProvider
import com.lorvetor.tappsdk.playable.providers.config.PlayableConfigProvider
import com.lorvetor.tappsdk.playable.providers.currentDay
import com.lorvetor.tappsdk.playable.providers.numberOfDays

internal class PlayableNoDataAction : ActionableOctopus {

    /**
     * The getter runs on each access, so it always returns the current shared instance.
     */
    internal val provider: PlayableProvider
        get() = PlayableProvider.shared

    override suspend fun onAction(
        widget: OctopusAppWidget,
        bytes: ByteArray?,
        context: Context,
        id: OctopusId
    ) {
        // Switch to the loading state and redraw the widget before reloading its data
        val loadingWidgetClass = widget.javaClass
        updateStateDefinition(context, PlayableDefinition.Loading())
        (loadingWidgetClass.init() as OctopusAppWidgetUpdate).update(context)

        playable.collect.clearPrize(context)
        with(provider) {
            val widgetClass = widget.javaClass
            config.clear(context)
            assets.clear(context)

            val value: OctopusAppWidgetDataValue = OctopusAppWidgetDataValue.Update()
            // Read before the fetch; a day wrap below also resets this local value.
            var day = currentDay(context)
            val fetchStatus = config.fetch(context)
            // Assets were already cleared above, so clearing the states is the only new work a
            // Reset adds here.
            if (fetchStatus is PlayableConfigProvider.FetchStatus.Reset) {
                assets.clear(context)
                states.clear(context)
            }

            // For example, day 8 with 7 days stores day 1, and the loads below use day 1.
            if (day > numberOfDays(context)) {
                playable.days.current(1, context)
                day = 1
            }
            // All three loads take the freshly fetched config, because the stored config was
            // cleared above.
            states.load(context, config = fetchStatus.widgetConfig)
            assets.load(day, config = fetchStatus.widgetConfig, context = context)
            playable.days.numberOfDays(config = fetchStatus.widgetConfig, context = context)

            // Storing Available is what lets ActionablePlayable subclasses act on later taps
            // instead of logging a loading failure.
            updateStateDefinition(
                context,
                PlayableDefinition.Available(
                    currentDay = day,
                    widgetConfig = fetchStatus.widgetConfig
                )
            )

            // value is always Update here, so this final redraw always runs.
            if (value is OctopusAppWidgetDataValue.Update) {
                (widgetClass.init() as OctopusAppWidgetUpdate).update(context)
            }
        }
    }
}
