/*
 * Renders the prize layer of the scratch card. It fetches the collected prize, decodes the prize
 * bytes into a bitmap, and lets the asset's scratchPrize builder draw that bitmap along the given
 * path using the scratch-prize appearance. A missing prize, bytes that give no bitmap, or a
 * missing appearance each make it return an EmptyOctopus.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.reveal.prize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path

import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealprize.ScratchRevealPrizeImage
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal fun ScratchRevealPrize(
    day: Int,
    path: Path,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus? {

    val prize = playable.collect.prize(context = context) ?: return EmptyOctopus()

    // The prize asset is cast to a nullable ByteArray, and either a null asset or a null result
    // from toBitmap returns an empty view.
    val bitmap = (prize.asset as ByteArray?)?.toBitmap() ?: return EmptyOctopus()
    val scratchPrizeAppearance = appearances?.scratchPrize ?: return EmptyOctopus()

    val metadataDensity = metadata.density
    // Bitmap pixel sizes scale with density, giving 240 by 250 px and a 32f stroke at density 2.0,
    // while the view's dp size below scales with ratio instead.
    val size = (120 * metadataDensity).toInt()
    val width = (125 * metadataDensity).toInt()
    val cornerRadius = 16f * metadataDensity

    // The builder receives 120 times density as its width and 125 times density as its height, and
    // a null asset leaves bitmap() with null, so no image is set.
    return ScratchRevealPrizeImage(context = context)
        .id("scratchRevealPrizeImage")
        .width(OctopusDP(value = 120f * metadata.ratio))
        .height(OctopusDP(value = 125f * metadata.ratio))
        .bitmap(
            value = asset
                ?.scratchPrize(stroke = cornerRadius)
                ?.build(
                    path = path,
                    prize = bitmap,
                    width = size,
                    height = width,
                    metadata = metadata,
                    appearance = scratchPrizeAppearance
                )
        )
}
