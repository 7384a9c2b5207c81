/*
 * Renders the coloured cover layer of the scratch card. It picks the day's colour from the
 * animations config and has the asset's scratchColor builder paint that colour along the given
 * path into a bitmap sized from density. The bitmap is shown in an image view whose dp size comes
 * from the metadata ratio.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.reveal.shape

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Path

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.animations.Animations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealshape.ScratchRevealShapeImage

internal fun ScratchRevealShape(
    day: Int,
    path: Path,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    animations: Animations?
): ViewableOctopus {

    // When there are no animations or no colour for the day, the fill falls back to transparent,
    // whose ARGB int is 0.
    val color: Color = (animations?.color(day = day))?.toColor() ?: Color.Transparent
    val value = color.toArgb()
    val metadataDensity = metadata.density
    // At density 2.0 the bitmap is 240 by 250 px with a stroke of 32f, whereas at ratio 1.5 the
    // view is 180 by 187.5 dp.
    val width = (120 * metadataDensity).toInt()
    val height = (125 * metadataDensity).toInt()
    val cornerRadius = 16f * metadataDensity

    // If asset is null no bitmap is built, and the image view keeps whatever image it already
    // shows.
    return ScratchRevealShapeImage(context = context)
        .id("scratchRevealShapeImage")
        .width(OctopusDP(value = 120f * metadata.ratio))
        .height(OctopusDP(value = 125f * metadata.ratio))
        .bitmap(
            value = asset
                ?.scratchColor(stroke = cornerRadius)
                ?.build(path = path, color = value, width = width, height = height)
        )
}
