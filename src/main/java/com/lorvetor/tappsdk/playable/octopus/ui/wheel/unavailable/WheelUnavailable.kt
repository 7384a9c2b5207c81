/*
 * Builds the wheel's "unavailable" view: a root box sized from the metadata, a gradient image
 * filling it, and a centred column stacked on top. The column holds the spin-again label, a
 * spacer, and a box that groups the countdown progress bar with its text. While building the view,
 * the function also keeps the countdown service in step with the unavailable state. It stops a
 * countdown aimed at a different end time, then hands OctopusExecute a condition and action that
 * start a new session when no countdown is running.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable

import android.content.Context
import android.graphics.Bitmap
import android.util.SizeF
import com.lorvetor.tappsdk.core.bitmap.gradient.gradient
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.setOnAction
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
import com.lorvetor.tappsdk.playable.core.services.wheel.countdown.WheelServiceCountdown
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.actions.any.update.UpdateAction
import com.lorvetor.tappsdk.playable.octopus.executes.wheel.unavailable.WheelUnavailableExecute
import com.lorvetor.tappsdk.playable.octopus.ui.playable.countdown.progress.PlayableCountdownProgress
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable.spinagainin.WheelUnavailableSpinAgainIn
import com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable.text.WheelUnavailableText
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal fun WheelUnavailable(
    id: OctopusId,
    font: Fonts<String>?,
    shared: Shared?,
    asset: Asset<Bitmap, Gifable>?,
    service: WheelServiceCountdown,
    context: Context,
    appearances: Appearances?,
    metadata: OctopusMetadata
): ViewableOctopus? {
    // Without an unavailable state nothing is built, and an empty octopus is returned instead of
    // null.
    val state = playable.states.unavailable(context) ?: return EmptyOctopus()
    // Converts the metadata's dp width and height to pixels, because the gradient bitmap is drawn
    // in pixel units.
    val size = SizeF(
        OctopusDP(metadata.width).px(context).toFloat(),
        OctopusDP(metadata.height).px(context).toFloat()
    )
    val root = OctopusCenterBox(context = context)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))
    // Binds UpdateAction to the root's view id under this widget's id, so a tap anywhere on the
    // root triggers it.
    root.views.setOnAction(root.octViewId, id.value, root.context, metadata, UpdateAction::class)

    val box = OctopusCenterBox(context = context)
        .wrapContentWidth()
        .wrapContentHeight()
    val image = OctopusCropImage(
        context = context
    )
        .fillMaxWidth()
        .fillMaxHeight()
        .bitmap(
            gradient(
                size = size,
                context = context,
                metadata = metadata,
            ),
        )
    val column = OctopusCenterColumn(context = context)
        .wrapContentWidth()
        .wrapContentHeight()

    // A countdown running towards a different end time is stopped so a new session can start
    if (service.time != 0L && service.initial != state.to && state.isActive) {
        service.stop().finish()
    }
    // The action calls newSession with the state's end time only when the service time is 0 and
    // the state is active; after the stop above, a fresh session can follow.
    OctopusExecute(
        metadata = metadata,
        condition = {
            service.time == 0L && state.isActive
        },
        action = {
            service.newSession(state.to)
        },
        execution = {
            OctopusExecution(
                id = id,
                context = context,
                execute = WheelUnavailableExecute::class,
            )
        },
    )

    // Each child is attached twice, to the node tree and to the views under the parent's view id;
    // dropping either call leaves the two out of step. The image is attached before the column.
    root.node.child(image.node)
    root.views.child(root.octViewId, image.views)

    column.child(
        WheelUnavailableSpinAgainIn(
            asset = asset,
            context = context,
            metadata = metadata,
            appearances = appearances,
        ),
    )
    // A fixed-size empty box, metadata.cube wide and ten times metadata.ratio tall, keeps the
    // label apart from the progress box.
    val spacer = OctopusCenterBox(context = context)
        .width(OctopusDP(metadata.cube * 1.0F))
        .height(OctopusDP(metadata.ratio * 10.0F))
    column.node.child(spacer.node)
    column.views.child(column.octViewId, spacer.views)

    // The progress bar shows the state's elapsed fraction and is added to the box before the text.
    box.child(
        PlayableCountdownProgress(
            value = state.elapsedFraction,
            context = context,
            metadata = metadata,
            appearance = shared?.appearances?.progressBar,
        ),
    )
    box.child(
        WheelUnavailableText(
            font = font,
            service = service,
            context = context,
            metadata = metadata,
            appearances = appearances,
        ),
    )
    // The grouped progress and text become the column's last child, below the spacer.
    column.node.child(box.node)
    column.views.child(column.octViewId, box.views)

    root.node.child(column.node)
    root.views.child(root.octViewId, column.views)

    // The root center box is returned as a ViewableOctopus, with the image and the column as its
    // children.
    return root as ViewableOctopus
}
