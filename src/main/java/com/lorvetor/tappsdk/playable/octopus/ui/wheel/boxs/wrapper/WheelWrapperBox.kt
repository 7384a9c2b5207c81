/*
 * Wraps the wheel's children in a square box sized by metadata.cube and centred inside a box that
 * fills the available space. Before building, it moves the spin animation to match the state and
 * registers a spin execution for the PerformAndCollect state.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.boxs.wrapper

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.WheelServiceSpinAnimation
import com.lorvetor.tappsdk.playable.octopus.executes.wheel.spin.WheelSpinExecute
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.state.PlayableState

internal fun WheelWrapperBox(
    id: OctopusId,
    day: Int,
    state: PlayableState?,
    collect: CollectWheelPrize?,
    context: Context,
    metadata: OctopusMetadata,
    animation: WheelServiceSpinAnimation,
    content: OctopusCenterBox.() -> Unit
): OctopusCenterBox {
    // Start with progress 1 calls animation.start with the saved degree, or 0 if none. Collect
    // with progress 0 calls finish at that degree. For example, Collect with a saved degree of 90
    // and progress 0 finishes the animation at 90.
    when (state?.rawValue) {
        PlayableStateRawValue.Start ->
            if (animation.progress == 1f)
                animation.start(collect?.metadata?.degree ?: 0f)

        PlayableStateRawValue.Collect ->
            if (animation.progress == 0f)
                animation.finish(collect?.metadata?.degree ?: 0f)

        else -> { /* Nothing to do */
        }
    }

    // state is captured when the box is built, but progress is read each time the condition is
    // checked.
    OctopusExecute(metadata, {
        // Get the current state and the progress of animation.
        val currentState = state?.rawValue
        val currentProgress = animation.progress

        // Spin when the state is PerformAndCollect and the animation progress is zero.
        (currentState == PlayableStateRawValue.PerformAndCollect
                && currentProgress == 0f)
    }) { OctopusExecution(id, context, WheelSpinExecute::class) }

    // content runs on the inner box before its width and height are set.
    val box = OctopusCenterBox(context).fillMaxWidth().fillMaxHeight()
    val wrapper = OctopusCenterBox(context)
    wrapper.content()
    val sized = wrapper
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))
    // The sized box is linked into both the node tree and the view tree of the outer box.
    box.node.child(sized.node)
    box.views.child(box.octViewId, sized.views)
    return box
}
