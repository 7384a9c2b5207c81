/*
 * Coordinates the playable widget's config, assets, states and session through one instance,
 * reached through the companion because the constructor is private. prepare drops cached data when
 * the session reports a change. config and definition load assets for the current day and refresh
 * a stored Available definition. reset and request fetch config, clear assets and states on a
 * Reset status, and set the stored day back to 1 once it passes the number of days. They then
 * reload states and assets, store a new Available definition and, for an Update value, update the
 * widget.
 */
package com.lorvetor.tappsdk.playable.providers

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.assets.PlayableAssetsProvider
import com.lorvetor.tappsdk.playable.providers.config.PlayableConfigProvider
import com.lorvetor.tappsdk.playable.providers.session.PlayableSessionProvider
import com.lorvetor.tappsdk.playable.providers.states.PlayableStatesProvider

class PlayableProvider private constructor() {

    internal val states = PlayableStatesProvider()
    internal val assets = PlayableAssetsProvider()
    internal val config = PlayableConfigProvider()
    internal val session = PlayableSessionProvider()

    /**
     * Clears config first, then assets, then states. Session data is not cleared here.
     */
    internal fun clear(
        context: Context,
    ) {
        config.clear(context)
        assets.clear(context)
        states.clear(context)
    }

    internal fun prepare(
        context: Context,
    ) {
        // session.prepare gets the session held by config and reports whether it changed. Cached
        // config, asset and state data is dropped only on a change.
        if (
            session.prepare(
                context = context,
                session = config.session,
            ).changed
        ) {
            clear(context)
        }
    }

    internal suspend fun definition(
        context: Context,
    ) {
        val definition = currentStateDefinition(context)
        // Only an Available definition is refreshed. A Loading definition leaves storage
        // untouched.
        if (definition !is PlayableDefinition.Available) return
        // If config returns null, definition.update is skipped.
        config(
            context,
        )?.let { widgetConfig ->
            definition.update(
                day = currentDay(
                    context = context,
                ),
                config = widgetConfig,
            )
        }
    }

    /**
     * The day is read before config.get so that assets load for that day. assets.load runs even
     * when config.get returns null, and the config is returned as it came, possibly null.
     */
    internal suspend fun config(
        context: Context,
    ): WidgetConfig? {
        val day = currentDay(
            context = context,
        )
        return config.get(
            context = context,
        ).also { playableConfig ->
            assets.load(
                day = day,
                context = context,
                config = playableConfig,
            )
        }
    }

    /**
     * Passes an Update value, so the widget is always updated after this reset.
     */
    internal suspend inline fun <reified P : OctopusAppWidget> reset(
        context: Context,
        cls: Class<out P>,
    ) = reset(
        value = OctopusAppWidgetDataValue.Update(),
        context = context,
        cls = cls,
    )

    internal suspend inline fun <reified P : OctopusAppWidget> reset(
        value: OctopusAppWidgetDataValue,
        context: Context,
        cls: Class<out P>,
    ) {
        // Unlike request, reset clears config and assets before the fetch runs.
        config.clear(
            context = context,
        )
        assets.clear(
            context = context,
        )
        val day = currentDay(
            context = context,
        )
        val fetchStatus = config.fetch(
            context = context,
        )
        // A Reset status also drops asset and state data, so both are loaded again from the
        // fetched config below.
        if (fetchStatus is PlayableConfigProvider.FetchStatus.Reset) {
            assets.clear(
                context = context,
            )
            states.clear(
                context = context,
            )
        }

        // The day is compared against numberOfDays before the fetched config is passed to
        // playable.days.numberOfDays further down.
        if (day > numberOfDays(context = context)) {
            playable.days.current(1, context)
        }
        states.load(
            context = context,
            config = fetchStatus.widgetConfig,
        )
        assets.load(
            context = context,
            day = day,
            config = fetchStatus.widgetConfig,
        )
        playable.days.numberOfDays(fetchStatus.widgetConfig, context)
        playable.definition
        // Stores Available with the day and the fetched config. The definition method refreshes
        // only a stored Available.
        updateStateDefinition(
            context = context,
            newValue = PlayableDefinition.Available(day, fetchStatus.widgetConfig),
        )

        // Only an Update value updates the widget, through the instance from cls.init(). Any other
        // value just stores the new state.
        if (value is OctopusAppWidgetDataValue.Update) cls.init().update(
            context = context,
        )
    }

    /**
     * Follows the same steps as reset, but config and assets are not cleared first. They are
     * cleared only when the fetch returns Reset.
     */
    internal suspend inline fun <reified P : OctopusAppWidget> request(
        value: OctopusAppWidgetDataValue,
        context: Context,
        cls: Class<out P>,
    ) {
        var day = currentDay(
            context = context,
        )
        val fetchStatus = config.fetch(
            context = context,
        )
        if (fetchStatus is PlayableConfigProvider.FetchStatus.Reset) {
            assets.clear(
                context = context,
            )
            states.clear(
                context = context,
            )
        }

        // Example: with 7 days and a stored day of 8, the day is stored as 1 and the local day
        // becomes 1, so states and assets load for day 1.
        if (day > numberOfDays(context = context)) {
            playable.days.current(1, context)
            day = 1
        }
        states.load(
            context = context,
            config = fetchStatus.widgetConfig,
        )
        assets.load(
            context = context,
            day = day,
            config = fetchStatus.widgetConfig,
        )
        playable.days.numberOfDays(fetchStatus.widgetConfig, context)
        playable.definition
        updateStateDefinition(
            context = context,
            newValue = PlayableDefinition.Available(day, fetchStatus.widgetConfig),
        )

        if (value is OctopusAppWidgetDataValue.Update) cls.init().update(
            context = context,
        )
    }

    companion object {
        /**
         * The only instance there can be, because the constructor is private.
         */
        internal val shared = PlayableProvider()
    }
}
