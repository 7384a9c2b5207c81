/*
 * Assembles the wheel widget for one day from the widget config and the shared playable state, and
 * returns an EmptyOctopus when the config or that day's data asset is absent. The wheel service's
 * spin animation goes to WheelWrapperBox, which moves it to match the state, and its degree goes
 * to WheelSegments. Frame, segments, picker, spin and an optional tutorial are added inside the
 * wrapper's builder. An unavailable overlay and a claim view may then be appended to the returned
 * wrapper.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.core.services.wheel.wheelService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.boxs.wrapper.WheelWrapperBox
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.claim.WheelClaim
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.frame.WheelFrame
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.picker.WheelPicker
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.segments.WheelSegments
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.spin.WheelSpin
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.tutorial.WheelTutorial
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable.WheelUnavailable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal fun Wheel(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?,
    clazz: Class<out PlayableAppWidget>
): ViewableOctopus? {
    widgetConfig ?: return EmptyOctopus()
    // If the day has no asset, the result is also empty, so every child below can rely on a
    // non-null dataAsset.
    val dataAsset = widgetConfig.wheel?.dataAssets?.get(currentDay) ?: return EmptyOctopus()
    // Reaching this line means wheel was non-null above, so it is read here without safe calls.
    val appearances = widgetConfig.wheel.appearances
    val bitmapPrizes = widgetConfig.wheel.bitmapPrizes
    // The same spin animation object is shared by the wrapper and the segments.
    val service = wheelService()
    val countdown = service.countdown
    val animation = service.animations.spin
    // A missing unavailable state counts as inactive.
    val unavailableIsActive = playable.states.unavailable(context)?.isActive ?: false
    val currentState = playable.states.current(currentDay, context)

    // Only a CollectWheelPrize is passed on; any other saved prize becomes null, so the wrapper
    // falls back to a degree of 0.
    val wrapper = WheelWrapperBox(
        id,
        currentDay,
        currentState,
        when (val collect = playable.collect.securePrize.load(context)) {
            is CollectWheelPrize -> collect
            else -> null
        },
        context, metadata, animation
    ) {
        child(WheelFrame(dataAsset, context, metadata, appearances))
        child(
            WheelSegments(
                currentDay,
                dataAsset,
                animation.degree,
                context,
                metadata,
                bitmapPrizes,
                appearances
            )
        )
        child(WheelPicker(dataAsset, context, metadata, appearances))
        child(
            WheelSpin(
                id,
                currentState,
                dataAsset,
                context,
                metadata,
                appearances
            )
        )
        // The tutorial is shown only in the Start state and only while the unavailable state is
        // inactive; the state is read again here rather than taken from currentState.
        if (playable.states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Start && !unavailableIsActive) {
            child(
                WheelTutorial(
                    id,
                    currentState,
                    dataAsset, context, metadata, appearances
                )
            )
        }
    }

    // The overlay is appended after the builder has run, so it comes after every child added
    // above.
    if (playable.states.unavailable(context)?.isActive == true)
        wrapper.child(
            WheelUnavailable(
                id,
                widgetConfig.fonts,
                widgetConfig.shared,
                dataAsset,
                countdown,
                context,
                appearances,
                metadata
            )
        )

    // The claim view is added last, and only when the current state is Collect.
    if (playable.states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Collect) {
        wrapper.child(WheelClaim(id, context, metadata, currentDay, widgetConfig))
    }
    return wrapper
}
