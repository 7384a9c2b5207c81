/*
 * Builds the widget cell shown while a split alignment's harvest is unavailable, or an empty view
 * when the alignment has no unavailable state. When that state exists, the alignment's extras are
 * encoded once with CBOR, and the same bytes go to both the tap action and a conditional extra
 * execution, so both get one snapshot. A countdown from the shared harvest service, looked up by
 * the alignment uuid, is checked against the state's `to` value before the execution is
 * registered. Five child views from the sibling builders are then added to the square box.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExtraExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExtraExecution
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.core.extensions.extras
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.octopus.actions.alignment.update.SplitAlignmentUpdateAction
import com.lorvetor.tappsdk.split.octopus.executes.harvest.unavailable.SplitAlignmentHarvestUnavailableExecute
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.alternative.SplitAlignmentHarvestUnavailableAlternativeBackground
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.background.SplitAlignmentHarvestUnavailableBackground
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.board.SplitAlignmentHarvestUnavailableBoard
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.prize.SplitAlignmentHarvestUnavailablePrize
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.text.SplitAlignmentHarvestUnavailableText

internal fun SplitAlignmentHarvestUnavailable(
    id: OctopusId,
    font: Fonts<String>?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    appearances: Appearances?,
    metadata: OctopusMetadata,
    globalAlignment: GlobalSplitAlignment,
): ViewableOctopus? = with(globalAlignment.states.unavailable(context = context)) {
    // The unavailable state comes from globalAlignment.states for this context. A null result
    // means there is nothing to show, so the cell is an EmptyOctopus with no tap action and no
    // timer handling.
    when (this) {
        null -> EmptyOctopus()

        else -> {
            val alignmentUuid = globalAlignment.uuid
            val extras = globalAlignment.extras(context = context)
            // The bytes are encoded when the cell is built, so later changes to the alignment
            // reach the action and the execution only after the cell is built again.
            val octopusNode = cbor.encodeToByteArray(serializer = AlignmentExtras.serializer(), value = extras)
            // The countdown is keyed by the same uuid that the action and the execution receive,
            // which ties the timer to this alignment.
            val timer = SplitHarvestService.shared.countdown(globalAlignment.uuid)

            OctopusCenterBox(context = context).apply {
                // Width and height both come from metadata.cube, so the cell is always square; a
                // cube of 80 gives an 80 by 80 dp box.
                width(OctopusDP(metadata.cube))
                height(OctopusDP(metadata.cube))

                // Tapping the box sends SplitAlignmentUpdateAction the widget id value, the
                // alignment uuid, the encoded extras and the metadata.
                views.setOnAction(
                    viewId = octViewId,
                    id = id.value,
                    uuid = alignmentUuid,
                    bytes = octopusNode,
                    metadata = metadata,
                    context = this.context,
                    action = SplitAlignmentUpdateAction::class,
                )

                // A running countdown for a different target is stopped before a new session can start
                if (timer.time != 0L && timer.initial != to && isActive) {
                    // The execute registered below starts a session only while timer.time is 0, so
                    // a countdown still running toward an older target would block the new one.
                    // For example, with initial 500, to 900, time 120 and an active state, the
                    // timer is stopped and finished. If time is already 0, or initial already
                    // equals `to`, the timer is left alone.
                    timer.stop().finish()
                }

                // Both lambdas read the timer and the state when they are invoked, not when they
                // are registered. If timer.time is 0 and the state is active, newSession(end = to)
                // starts a countdown ending at `to`. If time is nonzero or the state is inactive,
                // no session is started.
                OctopusExtraExecute(
                    metadata = metadata,
                    condition = { timer.time == 0L && isActive },
                    action = { timer.newSession(end = to) },
                    execution = {
                        OctopusExtraExecution(
                            id = id,
                            uuid = alignmentUuid,
                            node = octopusNode,
                            context = context,
                            execute = SplitAlignmentHarvestUnavailableExecute::class
                        )
                    },
                )

                // Children are added in a fixed order: alternative background, board, prize,
                // background, text. The asset goes to both backgrounds and the board, and the font
                // goes only to the text. The prize, background and text also receive
                // globalAlignment.
                child(
                    view = SplitAlignmentHarvestUnavailableAlternativeBackground(
                        asset = asset,
                        context = context,
                    )
                )

                child(
                    view = SplitAlignmentHarvestUnavailableBoard(
                        asset = asset,
                        context = context,
                        metadata = metadata,
                        appearances = appearances,
                    )
                )

                child(
                    view = SplitAlignmentHarvestUnavailablePrize(
                        context = context,
                        metadata = metadata,
                        appearances = appearances,
                        globalAlignment = globalAlignment,
                    ),
                )

                child(
                    view = SplitAlignmentHarvestUnavailableBackground(
                        asset = asset,
                        context = context,
                        metadata = metadata,
                        appearances = appearances,
                        globalAlignment = globalAlignment,
                    ),
                )

                child(
                    view = SplitAlignmentHarvestUnavailableText(
                        font = font,
                        context = context,
                        metadata = metadata,
                        appearances = appearances,
                        globalAlignment = globalAlignment,
                    ),
                )
            }
        }
    }
}
