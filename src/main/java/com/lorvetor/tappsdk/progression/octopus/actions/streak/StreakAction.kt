package com.lorvetor.tappsdk.progression.octopus.actions.streak

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.actions.progression.any.ActionableProgression
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

/**
 * Action triggered when a user interacts with a streak widget.
 *
 * This action performs two main tasks:
 * 1. Logs analytics data about the interaction
 * 2. Launches the deep link for the given day, if the streaks data provides one
 */
class StreakAction : ActionableProgression() {

    /**
     * Handles user interaction with a streak widget.
     *
     * @param id Unique identifier of the widget that was interacted with
     * @param day Current day in the streak
     * @param context Application context for launching intents and accessing resources
     * @param streak Current streak data
     * @param streaks Streaks data holding the deep links
     * @param progressionWidget Reference to the progression widget instance
     */
    override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        streak: Streak?,
        streaks: Streaks?,
        progressionWidget: ProgressionAppWidget
    ) {
        // Log the interaction in analytics
        progression.analytics.tapp(context)

        // Get the deep link coordinator
        val deeplink = progression.deeplink

        // Launch the day's deep link, or the default one when none is available
        val uri = streaks?.deepLinks?.uri(day)
        // The uri is null when streaks is null, when it has no deepLinks, or when uri(day) returns
        // none. That null is passed to launch unchanged. The analytics call runs first, so a tap
        // is logged even when no day-specific link exists.
        deeplink.launch(context, uri)
    }
}
