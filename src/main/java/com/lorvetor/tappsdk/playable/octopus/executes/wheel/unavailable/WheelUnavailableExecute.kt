/*
 * When the wheel widget is in its unavailable state, this starts a countdown session that ends at
 * that state's end time. The session redraws the widget once per tick, and on finish it resyncs
 * the widget and closes the session. If no unavailable state is found for the context, nothing is
 * started. The service and the countdown are fetched through getters, so each access goes back to
 * wheelService().
 */
package com.lorvetor.tappsdk.playable.octopus.executes.wheel.unavailable

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.core.services.wheel.WheelService
import com.lorvetor.tappsdk.playable.core.services.wheel.wheelService
import com.lorvetor.tappsdk.playable.core.services.wheel.countdown.WheelServiceCountdown
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.executes.wheel.any.ExecutableWheel
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class WheelUnavailableExecute : ExecutableWheel() {

    /**
     * Not cached: each read calls wheelService() again, so every use gets whatever that call
     * returns at that moment.
     */
    private val service: WheelService
        get() = wheelService()

    /**
     * Read through the service getter each time, so newSession and finish reach the countdown of
     * the current service.
     */
    private val countdown: WheelServiceCountdown
        get() = service.countdown

    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        wheel: Wheel,
        context : Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {
        // A null state ends the call before any session starts; otherwise its to value becomes the
        // countdown's end point.
        val state = playable.states.unavailable(context)?: return

        // Refresh the widget every second until the unavailable period ends, then resync it
        countdown.newSession(state.to)
            .run(
                delay = 1_000,
                onTick = {
                    playableWidget.update(context)
                },
                onFinish = {
                    playableWidget.sync(context) { data() }
                    countdown.finish()
                }
            )
    }

}
