/*
 * Builds a square box around the given content and drives a scratch path animation from the
 * current playable state for the given day. That state decides whether the animation starts a new
 * session, jumps to its end, requests ScratchPathExecute, or has ScratchPathAction attached to the
 * box. Pixel sizes for a session come from metadata.density.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.boxs.animation

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.ScratchServicePathAnimation
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.path.ScratchPathAction
import com.lorvetor.tappsdk.playable.octopus.executes.scratch.path.ScratchPathExecute
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal fun ScratchAnimationBox(
    id: OctopusId,
    day: Int,
    context: Context,
    scratch: Scratch?,
    metadata: OctopusMetadata,
    animation: ScratchServicePathAnimation,
    content: OctopusCenterBox.() -> Unit
): ViewableOctopus {

    val state = playable.states.current(day, context)

    // Sizes and positions are multiples of density: density 2 gives playerSize 120, x 6 and y 120.
    val playerSize = metadata.density.times(60f)

    val x = metadata.density.times(3f)

    val y = metadata.density.times(60f)

    // Falls back to 80 when the config has no scratchSize, so density 2 gives 160.
    val scratchSize = (scratch?.animations?.scratchSize ?: 80f) * metadata.density

    // Start the path animation when a session begins, or jump to its end once collected.
    when (state?.rawValue) {

        PlayableStateRawValue.Start -> {

            // Progress 1 means the previous run has ended, so a new session starts only then. A
            // run already in progress is not restarted on each build.
            if (animation.progress == 1f) animation
                .newSession(x, y, playerSize, scratchSize)
                .start()

        }

        PlayableStateRawValue.Collect -> {

            // A session is created and finished at once only from progress 0, so the collected
            // state shows the end of the path without playing it.
            if (animation.progress == 0f) animation
                .newSession(x, y, playerSize, scratchSize)
                .finish()

        }

        else -> {}

    }

    // The first lambda is the condition: ScratchPathExecute is requested for this id only in
    // PerformAndCollect and only while the animation is unstarted.
    OctopusExecute(metadata, {

        (state?.rawValue == PlayableStateRawValue.PerformAndCollect)
                && (animation.progress == 0f)

    }) {

        OctopusExecution(
            id,
            context,
            ScratchPathExecute::class
        )

    }

    // Content is applied before sizing, and the box is a square with metadata.cube on each side.
    val box = OctopusCenterBox(context).apply(content)
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))

    // Only the Start state binds ScratchPathAction to the box view, with id.value identifying it.
    if (state?.rawValue == PlayableStateRawValue.Start) {
        box.views.setOnAction(
            box.octViewId,
            id.value,
            box.context,
            metadata,
            ScratchPathAction::class
        )
    }

    return box
}
