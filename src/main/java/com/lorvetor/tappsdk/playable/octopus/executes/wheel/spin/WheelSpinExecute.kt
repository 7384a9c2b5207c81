/*
 * Runs one wheel spin for a playable widget. It takes the stored secure prize when it is a
 * CollectWheelPrize, otherwise draws a random prize from the wheel. It then provides the widget
 * content and animates the segments image toward the prize's degree, pushing the views to the
 * widget on each frame. The playable state advances only once the animation completes. When no
 * prize can be obtained, the error path stores a Loading definition, resets the day's state to
 * Start and syncs the widget.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.wheel.spin

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.views
import com.lorvetor.tappsdk.core.octopus.interfaces.sceneGraph
import com.lorvetor.tappsdk.playable.core.services.wheel.WheelService
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.WheelServiceSpinAnimation
import com.lorvetor.tappsdk.playable.core.services.wheel.wheelService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.executes.wheel.any.ExecutableWheel
import com.lorvetor.tappsdk.playable.octopus.ui.components.wheel.images.segments.WheelSegmentsImage
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal class WheelSpinExecute : ExecutableWheel() {
    // SERVICE

    private val service: WheelService
        get() = wheelService()

    /**
     * Read through the service on every access, so the frame callback sees the session's current
     * degree.
     */
    internal val animation: WheelServiceSpinAnimation
        get() = service.animations.spin

    // ERROR

    private suspend fun error(
        day: Int,
        context: Context,
        playableWidget: PlayableAppWidget
    ) {
        playable.definition
        val widgetClass = playableWidget.javaClass
        val definition: PlayableDefinition =
            PlayableDefinition.Loading()
        // The Loading definition is stored before the widget class instance is updated.
        updateStateDefinition(
            context,
            definition
        )

        (widgetClass.init() as OctopusAppWidgetUpdate).update(context)

        // Puts the day back at Start, so a failed spin leaves nothing half-advanced.
        playable.states.update(
            day,
            context,
            PlayableStateRawValue.Start
        )

        playableWidget.sync(
            context
        ) {
            data()
        }
    }

    // EXECUTE

    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        wheel: Wheel,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {
        // Fallback chain: a missing or non-wheel secure prize falls through to randomPrize. If
        // that yields null too, error runs and onExecute returns.
        val prize = playable.collect.securePrize.load(
            context
        ) as? CollectWheelPrize
            ?: playable.collect
                .randomPrize(wheel, context)
            ?: return error(
                day,
                context,
                playableWidget
            )

        // EXECUTE

        playableWidget.provideContent(metadata, context, id)

        // The session's target is the prize's degree, shaped by the wheel's rotation settings. The
        // first lambda runs per frame, the trailing one on completion.
        animation
            .newSession(
                prize.degree,
                wheel.rotation
            )
            .animate(wheel.rotation.duration, {
                // If views or the image lookup is null, rotation is skipped, but update still runs
                // with those views.
                val views = playableWidget.views()

                (views
                    ?.sceneGraph()?.view<WheelSegmentsImage>("wheelSegmentsImage"))
                    ?.rotation(animation.degree)

                playableWidget.update(context, views)
            }) {
                // The state moves to its next step only after the spin finishes.
                playable.states.next(day, context)

                playableWidget.update(context)
            }
    }
}
