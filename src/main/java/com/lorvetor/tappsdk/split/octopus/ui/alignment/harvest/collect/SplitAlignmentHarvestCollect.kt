/*
 * Builds the view for the collect step of a split-alignment harvest by placing a prize view and
 * then a board view inside one `OctopusCenterBox` sized to full width and height. Both children
 * get the same asset, context, metadata, appearances and global alignment, so any change to these
 * inputs reaches both.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.collect

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.board.SplitAlignmentHarvestBoard
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.prize.SplitAlignmentHarvestPrize

/**
 * Nullable asset and appearances are passed through unchecked; handling null is left to the prize
 * and board builders.
 */
internal fun SplitAlignmentHarvestCollect(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus {
    // The prize is added as the first child and the board as the second.
    return OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .child(
            SplitAlignmentHarvestPrize(
                asset,
                context,
                metadata,
                appearances,
                globalAlignment
            )
        )
        .child(
            SplitAlignmentHarvestBoard(
                asset,
                context,
                metadata,
                appearances,
                globalAlignment
            )
        )
}
