/*
 * Implements a playable home-screen widget on top of OctopusAppWidget, with every read and write
 * going through the shared PlayableProvider instance. provideData is the data path: it prepares
 * the provider, reads the current day, fetches the widget config, clears assets and states on a
 * Reset status, wraps the day back to 1 past the stored day count, reloads states and assets, and
 * stores a PlayableDefinition.Available holding the day and config. provideContent turns the
 * available day and config into a PlayableContainer with loading, content, effects, material and
 * background slots. provideFallback blocks until the definition is available and then builds the
 * same content.
 */
package com.lorvetor.tappsdk.playable.octopus.widget

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.jellyfish.info.standard.JellyfishAppWidgetStandardForegroundInfo
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.Harvest
import com.lorvetor.tappsdk.playable.octopus.ui.playable.background.PlayableBackground
import com.lorvetor.tappsdk.playable.octopus.ui.playable.container.PlayableContainer
import com.lorvetor.tappsdk.playable.octopus.ui.playable.effects.PlayableEffects
import com.lorvetor.tappsdk.playable.octopus.ui.playable.loading.PlayableLoading
import com.lorvetor.tappsdk.playable.octopus.ui.playable.material.PlayableMaterial
import com.lorvetor.tappsdk.playable.octopus.ui.playable.nodata.PlayableNoData
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.providers.PlayableProvider
import com.lorvetor.tappsdk.playable.providers.currentDay
import com.lorvetor.tappsdk.playable.providers.numberOfDays
import com.lorvetor.tappsdk.playable.providers.config.PlayableConfigProvider

class PlayableAppWidget : OctopusAppWidget() {

    override val foregroundInfo = JellyfishAppWidgetStandardForegroundInfo()

    /**
     * A getter rather than a stored value, so each access returns PlayableProvider.shared and all
     * widget instances work on the same provider state.
     */
    internal val provider: PlayableProvider
        get() = PlayableProvider.shared

    override suspend fun provideDefinition(context: Context) {
        provider.definition(context)
    }

    override suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context) {
        provider.prepare(context)
        val widgetClass = javaClass
        // The day is read before the config fetch and any reset, so a Reset status clears assets
        // and states but leaves this day value in place.
        var day = provider.currentDay(context)

        // The returned status carries the widget config used below, whatever kind of status it is.
        val fetchStatus = provider.config.fetch(context)

        // Clearing happens before the loads further down, so after a Reset those loads start from
        // empty assets and states.
        if (fetchStatus is PlayableConfigProvider.FetchStatus.Reset) {
            provider.assets.clear(context)
            provider.states.clear(context)
        }

        // When the day read above is past the stored number of days, the day counter goes back to
        // 1. day follows the reset value for the rest of this call.
        if (day > provider.numberOfDays(context)) {
            playable.days.current(1, context)
            day = 1
        }

        // This config feeds the state load, the asset load, the day count and the stored
        // definition, so all of them see the same fetched config.
        val config = fetchStatus.widgetConfig

        // load states
        provider.states.load(context, config)

        // load assets
        provider.assets.load(day, config, context)

        // number of days
        playable.days.numberOfDays(config, context)
        // definition
        playable.definition
        // These are the same currentDay and widgetConfig fields that the container slots below
        // read from their available argument.
        val definition: PlayableDefinition = PlayableDefinition.Available(
            currentDay = day,
            widgetConfig = config,
        )
        updateStateDefinition(context, definition)

        // Only an Update value triggers a redraw; any other value stores the new definition
        // without calling update.
        if (value is OctopusAppWidgetDataValue.Update) {
            widgetClass.init().update(context)
        }
    }

    override fun provideFallback(
        metadata: OctopusMetadata,
        context: Context,
        id: OctopusId
    ): ViewableOctopus {
        // This waits synchronously for the definition, because the fallback must return a view
        // right away. The non-null assertion holds because provideContent always builds a
        // PlayableContainer.
        blocking {
            playable.definition.available(context)
        }
        return provideContent(metadata, context, id)!!
    }

    override fun provideContent(
        metadata: OctopusMetadata,
        context: Context,
        id: OctopusId
    ): ViewableOctopus? = PlayableContainer(
        context = context,
        metadata = metadata,
        loading = {
            child(PlayableLoading(context, metadata))
        },
        content = { available, meta ->

            val type = available.widgetConfig?.type(available.currentDay)
            when (type) {
                // Each game view gets the slot metadata, the day, the config and this widget's
                // class.
                WidgetType.WHEEL -> child(
                    Wheel(
                        id = id,
                        context = context,
                        metadata = meta,
                        currentDay = available.currentDay,
                        widgetConfig = available.widgetConfig,
                        clazz = this@PlayableAppWidget.javaClass
                    )
                )

                WidgetType.SCRATCH -> child(
                    Scratch(
                        id = id,
                        context = context,
                        metadata = meta,
                        currentDay = available.currentDay,
                        widgetConfig = available.widgetConfig,
                        clazz = this@PlayableAppWidget.javaClass
                    )
                )

                WidgetType.HARVEST -> child(
                    Harvest(
                        id = id,
                        context = context,
                        metadata = meta,
                        currentDay = available.currentDay,
                        widgetConfig = available.widgetConfig,
                        clazz = this@PlayableAppWidget.javaClass
                    )
                )
                else -> {/*nothing*/
                }
            }
        },
        effects = { available, meta ->
            child(
                PlayableEffects(
                    context = context,
                    metadata = meta,
                    currentDay = available.currentDay,
                    widgetConfig = available.widgetConfig,
                )
            )
        },
        material = { available, meta ->
            child(
                PlayableMaterial(
                    id = id,
                    context = context,
                    metadata = meta,
                    currentDay = available.currentDay,
                    widgetConfig = available.widgetConfig,
                )
            )
        },

        background = { available, meta ->
            child(
                PlayableBackground(
                    context = context,
                    metadata = meta,
                    currentDay = available.currentDay,
                    widgetConfig = available.widgetConfig,
                )
            )

            // A missing asset for the day counts as empty
            if (available.widgetConfig == null || available.widgetConfig?.asset(available.currentDay)
                    ?.isEmpty() != false
            ) {
                // Added after the background child. This covers a null config, a null asset for
                // the day and an empty asset, because a null isEmpty() result is not false.
                child(PlayableNoData(id, context, meta))
            }
        },
    )
}
