/*
 * Rebuilds the progression widget's data from scratch when triggered. It sets the state to Loading
 * and redraws the widget, then clears cached assets and streaks and fetches the streaks again.
 * Next it reloads assets for the current day and picks one streak, which it stores in an Available
 * state. It then redraws the widget a second time before logging. Both redraws go through a new
 * instance of the triggering widget's class.
 */
package com.lorvetor.tappsdk.progression.octopus.actions.progression.nodata

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.progression.providers.ProgressionProvider
import com.lorvetor.tappsdk.progression.providers.currentDay
import com.lorvetor.tappsdk.progression.providers.currentLanguage
import com.lorvetor.tappsdk.progression.providers.streaks.ProgressionStreaksProvider
import kotlinx.coroutines.delay

class ProgressionNoDataAction : ActionableOctopus {

    /**
     * Read on each access, so it always returns whatever ProgressionProvider.shared holds at that
     * moment.
     */
    internal val provider: ProgressionProvider
        get() = ProgressionProvider.shared


    override suspend fun onAction(
        widget: OctopusAppWidget,
        bytes: ByteArray?,
        context: Context,
        id: OctopusId
    ) {
        progression
            .definition
        val widgetClass = widget.javaClass
        // Loading is stored before the redraw, so the widget renders the loading state while the
        // fetch below runs.
        updateStateDefinition(context, ProgressionWidgetState.Loading())
        (widgetClass.init() as OctopusAppWidgetUpdate)
            .update(context)
        val provider = this.provider
        // Clearing both caches first means the fetch and the asset load start from empty storage.
        provider.assets.clear(context)
        provider.streaks.clear(context)
        // This value is always Update, so the check before the second redraw always passes.
        val updateFlow: OctopusAppWidgetDataValue = OctopusAppWidgetDataValue.Update()
        val day = provider.currentDay(context)
        val fetchStatus = provider
            .streaks
            .fetch(context)
        val impl = provider
            .currentLanguage(context)
        // A Reset status clears the assets a second time, and any other status leaves them as they
        // are.
        when (fetchStatus) {
            is ProgressionStreaksProvider.FetchStatus.Reset -> {
                provider.assets.clear(context)
            }
            else -> Unit
        }
        // Assets load for the day computed before the fetch, using the streaks just fetched.
        provider
            .assets
            .load(day, context, fetchStatus.streaks)
        val  streaks = fetchStatus.streaks
        // The pick depends on the day, the language, the fetched deep links and the churn flag. If
        // the fetch returned no streaks, tappStreak is null and the Available state carries no
        // streak.
        val tappStreak = streaks?.random(day, impl, fetchStatus.streaks.deepLinks,
            progression.data.isAboutToChurn(context))
        progression
            .logger
            .providerRequest(tappStreak, impl, context)
        progression
            .definition
        // The new state is stored before the second redraw, so that redraw shows the fetched data.
        updateStateDefinition(
            context,
            ProgressionWidgetState.Available(day, tappStreak, fetchStatus.streaks)
        )
        if (updateFlow is OctopusAppWidgetDataValue.Update) {
            (widgetClass.init() as OctopusAppWidgetUpdate)
                .update(context)
            // Give the widget update time to settle before logging
            delay(500L)
        }
        // Runs after the redraw and its pause, so the log marks a finished update.
        progression
            .logger
            .noDataAction(context)
    }

}
