/*
 * Builds the harvest "unavailable" screen and keeps its countdown service in step with the current
 * unavailable state. When no such state exists it returns an empty view. Otherwise it creates a
 * square box sized to metadata.cube, wired to UpdateAction, and adds five child layers. Before the
 * children are added, a running countdown aimed at a target other than state.to is stopped. An
 * execute is also registered that starts a new session toward state.to once the countdown reads
 * zero. The same service is handed to the text layer.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.HarvestServiceCountdown
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.actions.any.update.UpdateAction
import com.lorvetor.tappsdk.playable.octopus.executes.harvest.unavailable.HarvestUnavailableExecute
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.background.HarvestUnavailableBackground
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.background.alternative.HarvestUnavailableAlternativeBackground
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.board.HarvestUnavailableBoard
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.prize.HarvestUnavailablePrize
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.text.HarvestUnavailableText
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal fun HarvestUnavailable(
    id: OctopusId,
    font: Fonts<String>?,
    asset: Asset<Bitmap, Gifable>?,
    service: HarvestServiceCountdown,
    context: Context,
    appearances: Appearances?,
    metadata: OctopusMetadata
): ViewableOctopus? {

    // A missing unavailable state yields EmptyOctopus rather than null, so callers still get a
    // view that draws nothing.
    val state = playable.states.unavailable(context) ?: return EmptyOctopus()

    val parent = OctopusCenterBox(context = context)
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))
    // Actions on this box are routed under id.value to UpdateAction.
    parent.views.setOnAction(parent.octViewId, id.value, parent.context, metadata, UpdateAction::class)

    // The countdown is stopped only if all three hold: it is running, it was started for a
    // different target, and the state is active. For example, time 5, initial 100 and state.to 200
    // with an active state stops it, while time 0 or initial 200 leaves it alone.
    if (service.time != 0L && service.initial != state.to && state.isActive) {
        service.stop().finish()
    }

    // The condition and action are lambdas handed to OctopusExecute. A new session toward state.to
    // is requested only when the countdown reads zero and the state is active, and the trailing
    // block builds the HarvestUnavailableExecute execution for this id.
    OctopusExecute(
        metadata = metadata,
        condition = { service.time == 0L && state.isActive },
        action = { service.newSession(state.to) }
    ) {
        OctopusExecution(
            id = id,
            context = context,
            execute = HarvestUnavailableExecute::class
        )
    }

    // Layers are added in this order, and only the prize and text layers receive the font.
    parent.child(HarvestUnavailableAlternativeBackground(asset = asset, context = context))
    parent.child(HarvestUnavailableBoard(asset = asset, context = context, metadata = metadata, appearances = appearances))
    parent.child(HarvestUnavailablePrize(font = font, asset = asset, context = context, metadata = metadata, appearances = appearances))
    parent.child(HarvestUnavailableBackground(asset = asset, context = context, metadata = metadata, appearances = appearances))
    parent.child(HarvestUnavailableText(font = font, service = service, context = context, metadata = metadata, appearances = appearances))

    return parent
}
