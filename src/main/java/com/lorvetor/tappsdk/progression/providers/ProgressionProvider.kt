/*
 * One shared coordinator ties the assets, streaks and session providers to the stored widget
 * state. reset and request fetch streaks and clear assets when the fetch reports Reset. They then
 * load the current day's assets, pick a random streak, log it and store an Available state. For an
 * Update value they also refresh the widget of the given class. prepare drops cached assets and
 * streaks when the session reports a change, and definition refreshes an already Available state
 * in place.
 */
package com.lorvetor.tappsdk.progression.providers

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.progression.providers.assets.ProgressionAssetsProvider
import com.lorvetor.tappsdk.progression.providers.session.ProgressionSessionProvider
import com.lorvetor.tappsdk.progression.providers.streaks.ProgressionStreaksProvider
import kotlinx.coroutines.delay

/**
 * The private constructor leaves the companion's shared instance as the only one.
 */
class ProgressionProvider private constructor() {

    internal val assets = ProgressionAssetsProvider()

    internal val streaks = ProgressionStreaksProvider()

    internal val session = ProgressionSessionProvider()

    internal fun clear(context: Context) {
        assets.clear(context = context)
        streaks.clear(context = context)
    }

    internal fun prepare(context: Context) {
        // The session is checked against the streaks provider's session, and caches are cleared
        // only when the result's changed flag is true.
        if (session.prepare(context, streaks.session).changed) {
            assets.clear(context = context)
            streaks.clear(context = context)
        }
    }

    internal suspend fun definition(context: Context) {
        val definition = currentStateDefinition(context)
        // Only an Available state is refreshed; any other state, such as Loading, is left as it
        // is.
        if (definition is ProgressionWidgetState.Available) {
            // This calls the streaks method below, which also loads the day's assets, and shadows
            // the property of the same name.
            val streaks = streaks(context)
            // When no streaks are returned, the stored state is left unchanged.
            streaks?.let {
                definition.update(
                    currentDay = currentDay(context), streak = streak(
                        streaks = streaks, context = context
                    ), streaks = it
                )
            }
        }
    }

    /**
     * Loads assets for today with whatever the streaks provider returns and passes that result
     * back unchanged, null included.
     */
    internal suspend fun streaks(context: Context): Streaks? {
        val current = currentDay(context = context)
        val streaks = streaks.get(context = context)
        assets.load(
            day = current, context = context, streaks = streaks
        )
        return streaks
    }

    internal fun streak(streaks: Streaks?, context: Context): Streak? {
        val current = currentDay(context)
        val language = currentLanguage(context)
        // A null streaks yields null; otherwise the pick depends on day, language, deep links and
        // the churn flag.
        return streaks?.random(
            day = current,
            language = language,
            deeplinks = streaks.deepLinks,
            isAboutToChurn = isAboutToChurn(context)
        )
    }

    /**
     * Differs from request in that it clears assets and streaks first and always refreshes the
     * widget.
     */
    internal suspend fun <W : OctopusAppWidget> reset(context: Context, cls: Class<out W>) {

        assets.clear(context = context)
        streaks.clear(context = context)
        // Fixed to Update, so the when at the end always takes the refresh branch.
        val value: OctopusAppWidgetDataValue = OctopusAppWidgetDataValue.Update()
        val current = currentDay(context)
        val fetchStatus = streaks.fetch(context)


        val language = currentLanguage(context = context)

        // A Reset fetch clears assets again before the load below.
        if (fetchStatus is ProgressionStreaksProvider.FetchStatus.Reset) {
            assets.clear(context = context)
        }


        assets.load(
            day = current, context = context,
            streaks = fetchStatus.streaks
        )

        // With null streaks the streak is null, yet an Available state is still stored.
        val streak = fetchStatus.streaks?.random(
            day = current,
            language = language,
            deeplinks = fetchStatus.streaks.deepLinks,
            isAboutToChurn = progression.data.isAboutToChurn(context = context)
        )

        progression.logger.providerRequest(
            streak = streak,
            language = language,
            context = context
        )

        progression.definition
        // The state is stored before the widget update below, so the refresh can read the new
        // state.
        updateStateDefinition(
            context = context,
            newValue = ProgressionWidgetState.Available(
                currentDay = current,
                streak = streak,
                streaks = fetchStatus.streaks
            )
        )
        when (value) {
            is OctopusAppWidgetDataValue.Update -> {
                cls.init().update(
                    context = context
                )
                // Waits 500 ms after the refresh before returning.
                delay(500)
            }

            else -> {}
        }
    }

    /**
     * Runs the same pipeline as reset without clearing caches first; only an Update value
     * refreshes the widget, and other values just store the new state.
     */
    internal suspend fun <W : OctopusAppWidget> request(
        value: OctopusAppWidgetDataValue, context: Context, cls: Class<out W>
    ) {

        val current = currentDay(context)
        val fetchStatus = streaks.fetch(context)


        val language = currentLanguage(context = context)

        if (fetchStatus is ProgressionStreaksProvider.FetchStatus.Reset) {
            assets.clear(context = context)
        }


        assets.load(
            day = current, context = context,
            streaks = fetchStatus.streaks
        )

        val streak = fetchStatus.streaks?.random(
            day = current,
            language = language,
            deeplinks = fetchStatus.streaks.deepLinks,
            isAboutToChurn = progression.data.isAboutToChurn(context = context)
        )

        progression.logger.providerRequest(
            streak = streak,
            language = language,
            context = context
        )

        progression.definition
        updateStateDefinition(
            context = context,
            newValue = ProgressionWidgetState.Available(
                currentDay = current,
                streak = streak,
                streaks = fetchStatus.streaks
            )
        )
        when (value) {
            is OctopusAppWidgetDataValue.Update -> {
                cls.init().update(
                    context = context
                )
                delay(500)
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Every caller shares this single instance.
         */
        internal val shared = ProgressionProvider()
    }
}
