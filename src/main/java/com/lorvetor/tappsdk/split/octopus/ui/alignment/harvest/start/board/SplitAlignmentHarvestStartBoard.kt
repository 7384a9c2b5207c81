/*
 * Builds the view for the harvest start board. When the asset carries a start-board bitmap, it
 * wraps that bitmap in a cropping image view and applies each appearance setting whose option is
 * in AppearanceOption.all(); otherwise it yields an empty placeholder. Appearance values come from
 * the harvestStartBoard entry, and every length is converted to OctopusDP after multiplying by the
 * metadata ratio.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.board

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
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentHarvestStartBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {
    val bitmap = asset?.harvestStartBoard
    return if (bitmap != null) {
        OctopusCropImage(context).bitmap(bitmap).also { octopusView ->
            val options = AppearanceOption.all()
            // A missing appearances object or entry leaves appearance null, so each setter below
            // receives null.
            val appearance = appearances?.harvestStartBoard

            // The scale is applied to the view and also reused as a multiplier for offsets and
            // padding, but not for size.
            if (options.contains(AppearanceOption.Scale))
                octopusView.scale(appearance?.scale)

            if (options.contains(AppearanceOption.ZIndex))
                octopusView.zIndex(appearance?.zIndex)

            if (options.contains(AppearanceOption.Visibility))
                octopusView.visibility(appearance?.visibility)

            if (options.contains(AppearanceOption.Background))
                octopusView.background(appearance?.background)


            // Render size scaled by the metadata ratio
            if (options.contains(AppearanceOption.Size))
                octopusView.apply {
                    // Size uses only the ratio, not the appearance scale: a width of 100 with
                    // ratio 2 becomes OctopusDP(200).
                    width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                    height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
                }

            if (options.contains(AppearanceOption.Offset))
                // The y value is passed first and x second. Offsets multiply by scale (1 when
                // unset) and by ratio, so x 10 with scale 1.5 and ratio 2 gives OctopusDP(30).
                octopusView.offset(
                    appearance?.offset?.y?.let {
                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                    },
                    appearance?.offset?.x?.let {
                        OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio)
                    }
                )

            if (options.contains(AppearanceOption.Padding))
                // Each padding side uses the same scale-and-ratio product as the offsets, and a
                // side left unset is passed as null.
                octopusView.padding(
                    top = appearance?.padding?.top?.let {
                        OctopusDP(
                            it * (appearance.scale ?: 1f) * metadata.ratio
                        )
                    },
                    left = appearance?.padding?.left?.let {
                        OctopusDP(
                            it * (appearance.scale ?: 1f) * metadata.ratio
                        )
                    },
                    right = appearance?.padding?.right?.let {
                        OctopusDP(
                            it * (appearance.scale ?: 1f) * metadata.ratio
                        )
                    },
                    bottom = appearance?.padding?.bottom?.let {
                        OctopusDP(
                            it * (appearance.scale ?: 1f) * metadata.ratio
                        )
                    },
                )

        }
    } else {
        // Reached when either the asset or its start-board bitmap is null.
        EmptyOctopus()
    }
}
