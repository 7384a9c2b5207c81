/*
 * Builds the harvest collect screen as one centered box that fills the available width and height.
 * The board and the prize overlay are built from the same font, asset, context, metadata and
 * appearance inputs. They are added in that order, so swapping the two child calls changes their
 * order inside the box.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.collect

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.board.HarvestBoard
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.prize.HarvestPrize

// region Claim
internal fun HarvestCollect(
    font: Fonts<String>?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus {
    return OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().apply {
        child(HarvestBoard(asset,context, metadata, appearances))
        // HarvestPrize returns an EmptyOctopus when the prize, its bitmap or the regular font name
        // is missing, so in those cases the board is shown alone.
        child(HarvestPrize(font, asset,context, metadata, appearances))
    }
}
// endregion
