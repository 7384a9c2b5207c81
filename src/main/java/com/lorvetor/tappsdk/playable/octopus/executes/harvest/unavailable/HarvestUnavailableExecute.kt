/*
 * Harvest action for the unavailable period. It reads the current unavailable state and, if there
 * is one, opens a countdown session up to that state's end. The session redraws the widget on each
 * tick. When it ends, it syncs the widget data and finishes the countdown.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.harvest.unavailable

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.core.services.harvest.HarvestService
import com.lorvetor.tappsdk.playable.core.services.harvest.harvestService
import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.HarvestServiceCountdown
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.octopus.executes.harvest.any.ExecutableHarvest
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class HarvestUnavailableExecute: ExecutableHarvest() {

    /**
     * The service is looked up through harvestService() on every call rather than kept in a field.
     */
    private fun getService(): HarvestService {
        return harvestService()
    }

    fun getCountdown(): HarvestServiceCountdown {
        return this.getService().countdown
    }

    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        harvest: Harvest,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {

        // With no unavailable state there is nothing to count down to, so no session starts and
        // the widget is left unchanged.
        val state = playable.states.unavailable(context)
            ?: return

        // Refresh the widget every second until the unavailable state ends, then sync and close the session
        this.getCountdown()
            .newSession(state.to)
            .run(
                1000L,
                {
                    (playableWidget as OctopusAppWidgetUpdate)
                        .update(context)
                },
                {
                    playableWidget.sync(context) {
                        data()
                    }

                    // This lambda fetches the countdown from the service again rather than reusing
                    // the object that opened the session, and finishes it only after sync has been
                    // called.
                    getCountdown().finish()
                }
            )
    }
}
