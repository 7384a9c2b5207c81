/*
 * Wraps background animation content in a full-size transparent centre box and keeps the shared
 * animation service in step with the day's frames. It reads isRunning once, then either finishes
 * and cancels the animation when there are no frames, or cancels and restarts it when frames exist
 * and nothing is running. An OctopusExecute registered with the same condition triggers
 * PlayableBackgroundAnimationExecute. The caller's content is applied to the box after these
 * calls.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.animations.background.wrapper

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.PlayableServiceBackgroundAnimation
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.octopus.executes.playable.background.PlayableBackgroundAnimationExecute

internal fun PlayableBackgroundAnimationWrapperBox(
    id: OctopusId,
    day: Int,
    context: Context,
    gifable: Gifable?,
    metadata: OctopusMetadata,
    animation: PlayableServiceBackgroundAnimation,
    content: OctopusCenterBox.() -> Unit
): OctopusCenterBox {

    val frames = gifable?.frames.orEmpty()

    // Read before any start or cancel, so both the restart branch and the execute condition see
    // the state at entry, not the state after start.
    val isRunning = animation.isRunning

    // No frames: stop any running animation
    if (frames.isEmpty()) {
        // A null gifable also lands here, since orEmpty turns missing frames into an empty list.
        animation
            .finish(gifable)
            .cancel()
    }

    // Frames available and nothing running yet: restart with the new animation
    if (frames.isNotEmpty() && !isRunning) {
        animation
            .cancel()
            .start(gifable)
    }

    // The lambda captures frames and the entry value of isRunning, so it is true only for the call
    // that started the animation, even if it is evaluated later.
    OctopusExecute(metadata, { frames.isNotEmpty() && !isRunning }) {
        OctopusExecution(id, context, PlayableBackgroundAnimationExecute::class)
    }

    val box = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()

    box.content()

    // The background is set after content, on the box that content has already populated.
    return box.background(Color.Transparent)

}
