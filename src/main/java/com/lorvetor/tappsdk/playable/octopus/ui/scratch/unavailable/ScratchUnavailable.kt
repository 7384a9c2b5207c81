/*
 * Builds the view shown while scratching is unavailable and keeps the scratch countdown service in
 * line with the current unavailable state. The state comes from playable.states.unavailable;
 * without one, an empty view is returned and the service is left alone. A countdown whose initial
 * value differs from the state's end time is stopped. An OctopusExecute then starts a new session
 * ending at that time, but only when the service time is 0 and the state is active. The view
 * stacks a gradient background under a centred column holding the "scratch again in" element, a
 * spacer, the progress bar and the countdown text, and a click dispatches UpdateAction.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable

import android.content.Context
import android.graphics.Bitmap
import android.util.SizeF

import com.lorvetor.tappsdk.core.bitmap.gradient.gradient
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.components.view.clickable
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.playable.core.services.scratch.countdown.ScratchServiceCountdown
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.octopus.actions.any.update.UpdateAction
import com.lorvetor.tappsdk.playable.octopus.executes.scratch.unavailable.ScratchUnavailableExecute
import com.lorvetor.tappsdk.playable.octopus.ui.playable.countdown.progress.PlayableCountdownProgress
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable.scratchagainin.ScratchUnavailableScratchAgainIn
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable.text.ScratchUnavailableText
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

/**
 * The same service instance drives both the session logic here and the text in
 * ScratchUnavailableText, so the two read one shared countdown.
 */
internal fun ScratchUnavailable(
    id: OctopusId,
    font: Fonts<String>?,
    shared: Shared?,
    asset: Asset<Bitmap, Gifable>?,
    service: ScratchServiceCountdown,
    context: Context,
    appearances: Appearances?,
    metadata: OctopusMetadata,
): ViewableOctopus? {
    // On a null state this returns early, before any service call or OctopusExecute registration.
    val checkState = playable.states.unavailable(context)
        ?: return EmptyOctopus()

    // The gradient bitmap is sized in pixels, so metadata.width and metadata.height go through
    // px(context). The outer box is sized from metadata.size in dp instead.
    val width = OctopusDP(metadata.width).px(context).toFloat()
    val height = OctopusDP(metadata.height).px(context).toFloat()

    val gradientSize = SizeF(width, height)

    // A running countdown that targets a different end time than the active state is stopped
    if (service.time != 0L && service.initial != checkState.to && checkState.isActive) {
        // This runs before OctopusExecute is set up, so the condition below reads the service
        // after the stop and finish.
        service.stop().finish()
    }

    // Start a new session only when both checks hold. With time 0 and an active state, newSession
    // is called with end set to checkState.to; a nonzero time leaves the running session as it is.
    OctopusExecute(
        metadata,
        condition = { service.time == 0L && checkState.isActive },
        action = {
            service.newSession(
                end = checkState.to
            )
        }
    ) {
        // Ties ScratchUnavailableExecute to this view's id.
        OctopusExecution(
            id,
            context,
            ScratchUnavailableExecute::class
        )
    }

    // The spacer between the "scratch again in" element and the progress group is metadata.cube *
    // 1 dp wide and metadata.ratio * 10 dp high.
    return OctopusCenterBox(context)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))
        .clickable(id, metadata, UpdateAction::class)
        .child(
            OctopusCropImage(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .bitmap(
                    gradient(gradientSize, context, metadata)
                )
        ).child(
            OctopusCenterColumn(context)
                .wrapContentWidth()
                .wrapContentHeight()
                .child(
                    ScratchUnavailableScratchAgainIn(
                        asset,
                        context,
                        metadata,
                        appearances
                    )
                )
                .child(
                    OctopusCenterBox(context)
                        .width(OctopusDP(metadata.cube * 1F))
                        .height(OctopusDP(metadata.ratio * 10F))
                )
                .child(
                    OctopusCenterBox(context)
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .child(
                            PlayableCountdownProgress(
                                checkState.elapsedFraction,
                                context,
                                metadata,
                                shared?.let {
                                    // Yields shared.appearances.progressBar, or null when shared
                                    // or its appearances is missing. The lambda parameter named
                                    // shared shadows the function parameter of the same name.
                                    it.appearances?.let { shared ->
                                        shared.progressBar
                                    } ?: kotlin.run {
                                        null
                                    }
                                }
                            )
                        )
                        .child(
                            ScratchUnavailableText(
                                font,
                                service,
                                context,
                                metadata,
                                appearances
                            )
                        )
                )
        )
}
