/*
 * Builds the view for the harvest unavailable-board image. When the asset or its unavailable-board
 * bitmap is missing, it returns an empty placeholder. Otherwise it returns a crop image styled
 * from the matching appearance config. Each style step runs only if AppearanceOption.all()
 * contains that option. Size values are multiplied by metadata.ratio, and offset and padding are
 * multiplied by both the config scale and that ratio.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.board

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun SplitAlignmentHarvestUnavailableBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus? {
    // A null asset and an asset without this bitmap both give null here, so both lead to the empty
    // placeholder.
    val bitmap = asset?.unavailableBoard
    return if (bitmap == null) {
        EmptyOctopus()
    } else {
        // apply returns the configured crop image itself as the function's result, after all style
        // steps have run on it.
        OctopusCropImage(context).bitmap(bitmap).apply {

            // setup conf
            val conf = appearances?.harvestUnavailableBoard

            // setup all options
            val all = AppearanceOption.all()

            // scale factor applied to offset and padding, defaults to 1
            val scale = conf?.scale ?: 1f

            // setup scale
            if (all.contains(AppearanceOption.Scale)) scale(conf?.scale)

            // setup zIndex
            if (all.contains(AppearanceOption.ZIndex)) zIndex(conf?.zIndex)

            // setup visibility
            if (all.contains(AppearanceOption.Visibility)) visibility(conf?.visibility)

            // setup background
            if (all.contains(AppearanceOption.Background)) background(conf?.background)

            // setup size
            if (all.contains(AppearanceOption.Size)) {
                // Size ignores the config scale and uses only the ratio: a width of 100 with ratio
                // 1.5 gives 150 dp. A missing width or height passes null.
                width(conf?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                height(conf?.size?.height?.let { OctopusDP(it * metadata.ratio) })
            }
            // setup offset (y first, then x)
            if (all.contains(AppearanceOption.Offset)) {
                // With an x of 10, a scale of 2 and a ratio of 1.5, x becomes 10 × 2 × 1.5 = 30
                // dp.
                offset(
                    conf?.offset?.y?.let { OctopusDP(it * scale * metadata.ratio) },
                    conf?.offset?.x?.let { OctopusDP(it * scale * metadata.ratio) }
                )
            }

            // setup paddings
            if (all.contains(AppearanceOption.Padding)) {
                // Named arguments set each side separately, and any side missing from the config
                // is passed as null.
                padding(
                    top = conf?.padding?.top?.let { OctopusDP(it * scale * metadata.ratio) },
                    left = conf?.padding?.left?.let { OctopusDP(it * scale * metadata.ratio) },
                    right = conf?.padding?.right?.let { OctopusDP(it * scale * metadata.ratio) },
                    bottom = conf?.padding?.bottom?.let { OctopusDP(it * scale * metadata.ratio) }
                )
            }
        }
    }
}
