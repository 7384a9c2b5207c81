/*
 * Runs the scratch action while the widget is in its unavailable state. It starts a countdown
 * session that ends at the state's end time and redraws the widget on each one-second tick. When
 * the session ends, it syncs the widget and closes the countdown. The service and countdown are
 * fetched through getters on each access instead of being stored.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.scratch.unavailable

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.core.services.scratch.ScratchService
import com.lorvetor.tappsdk.playable.core.services.scratch.countdown.ScratchServiceCountdown
import com.lorvetor.tappsdk.playable.core.services.scratch.scratchService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.executes.scratch.any.ExecutableScratch
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class ScratchUnavailableExecute : ExecutableScratch() {

    /**
     * A getter rather than a stored property, so scratchService() is evaluated on every access
     * instead of being captured once at construction.
     */
    private val service: ScratchService get() = scratchService()
    private val countdown: ScratchServiceCountdown get() = service.countdown

    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        scratch: Scratch,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {
        // Without an unavailable state there is no end time to count down to, so the action
        // returns without starting a session.
        val widgetState = playable.states.unavailable(context) ?: return

        // Refresh the widget every second until the unavailable period ends, then sync it once.
        countdown.newSession(widgetState.to).run(
            1000L,
            { playableWidget.update(context, false) },
            {
                playableWidget.sync(context) { data() }
                // finish() is called after sync, so the countdown is closed only once the widget
                // has been asked to sync.
                countdown.finish()
            }
        )
    }
}
