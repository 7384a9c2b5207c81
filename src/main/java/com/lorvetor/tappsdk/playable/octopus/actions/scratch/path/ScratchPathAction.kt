/*
 * Runs the scratch step. It draws a random prize from the scratch config, and only when one is
 * drawn does it move the day's playable state to PerformAndCollect, report the next step to
 * analytics and ask the widget to refresh. Input checks are inherited from ActionableScratch.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.scratch.path

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.any.ActionableScratch
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.analytics.GlobalPlayableWidgetAnalytics
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal class ScratchPathAction : ActionableScratch() {

    /**
     * Read through on every access rather than stored, so it follows whatever the shared playable
     * currently holds.
     */
    private val analytics: GlobalPlayableWidgetAnalytics
        get() = playable.analytics

    override suspend fun onAction(
        id: OctopusId,
        day: Int,
        scratch: Scratch,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        widget: PlayableAppWidget,
    ) {
        val prize = playable.collect.randomPrize(scratch, context)
        // With no prize the action logs and returns, leaving state, analytics and the widget
        // untouched.
        if (prize == null) {
            error()
            return
        }

        // playable state flow
        playable.states.update(day, context, PlayableStateRawValue.PerformAndCollect)

        // analytics
        analytics.next(day, context)

        // update ui
        update(
            context = context,
            widget = widget,
        )
    }

    private fun error() =
        Log.e("TAPP Info", "ScratchPathAction failed select scratch prize")

    /**
     * Sends an empty Update value through provideData; nothing from the drawn prize is passed
     * along.
     */
    private suspend fun update(context: Context, widget: PlayableAppWidget) {
        widget.provideData(
            OctopusAppWidgetDataValue.Update(),
            context = context,
        )
    }

}
