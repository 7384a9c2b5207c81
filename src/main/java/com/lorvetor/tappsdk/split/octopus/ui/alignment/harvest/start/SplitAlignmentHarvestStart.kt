/*
 * Builds the full-width, full-height centred container for the harvest start screen of a split
 * alignment. It first registers SplitAlignmentClaimAction on the container's own view, then
 * appends three children: the prize, the board and the action. All three children are built from
 * the same asset, appearances, metadata and global alignment, and each one reads its own part of
 * them. The widget id and the alignment's uuid and extras go only to the action registration, not
 * to the children.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.core.extensions.extras
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.octopus.actions.alignment.claim.SplitAlignmentClaimAction
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.action.SplitAlignmentHarvestStartAction
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.board.SplitAlignmentHarvestStartBoard
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.prize.SplitAlignmentHarvestStartPrize

internal fun SplitAlignmentHarvestStart(
    id: OctopusId,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment,
): ViewableOctopus = OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().apply {
    // Binds the claim action to this box's view by octViewId, passing the widget id, the alignment
    // uuid and the alignment's extras (built for the given context and CBOR-encoded as
    // AlignmentExtras), plus the box's own context.
    views.setOnAction(
        octViewId,
        id.value,
        globalAlignment.uuid,
        cbor.encodeToByteArray(
            AlignmentExtras.serializer(),
            globalAlignment.extras(context)
        ),
        metadata,
        this.context,
        SplitAlignmentClaimAction::class,
    )

    // Children are appended in the order prize, board, action, and each receives identical
    // arguments.
    this.child(
        SplitAlignmentHarvestStartPrize(
            asset,
            context,
            metadata,
            appearances,
            globalAlignment
        )
    )
    this.child(
        SplitAlignmentHarvestStartBoard(
            asset,
            context,
            metadata,
            appearances,
            globalAlignment
        )
    )
    // When its image is missing, this child yields an EmptyOctopus rather than null.
    this.child(
        SplitAlignmentHarvestStartAction(
            asset,
            context,
            metadata,
            appearances,
            globalAlignment
        )
    )
}
