/*
 * Builds the harvest start "action" image for a split alignment: a cropped bitmap taken from the
 * asset's harvestStartAction slot and styled by the matching appearances entry. Size values are
 * multiplied by metadata.ratio. Offset and padding values are multiplied by both the appearance
 * scale and the ratio.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.action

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

internal fun SplitAlignmentHarvestStartAction(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment,
): ViewableOctopus? {
    // A null asset or a null action image returns an EmptyOctopus, so the shown paths never return
    // null even though the type allows it.
    val image = asset?.harvestStartAction ?: return EmptyOctopus()
    // The appearance may be null, and every setter below then receives null for its value.
    val appearance = appearances?.harvestStartAction
    return OctopusCropImage(context)
        .bitmap(image)
        .apply {
            // Each property is applied only if its option is in the set returned by
            // AppearanceOption.all().
            val options = AppearanceOption.all()
            if (options.contains(AppearanceOption.Scale))
                this.scale(appearance?.scale)
            if (options.contains(AppearanceOption.ZIndex))
                this.zIndex(appearance?.zIndex)
            if (options.contains(AppearanceOption.Visibility))
                this.visibility(appearance?.visibility)
            if (options.contains(AppearanceOption.Background))
                this.background(appearance?.background)
            if (options.contains(AppearanceOption.Size)) {
                // Size ignores the appearance scale; for example, width 100 with ratio 1.5 gives
                // 150 dp, and a missing width passes null.
                this.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
                this.height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
            }
            if (options.contains(AppearanceOption.Offset)) {
                // For example, an x offset of 10 with scale 2 and ratio 1.5 gives 10 × 2 × 1.5 =
                // 30 dp; when scale is absent it counts as 1, giving 15 dp.
                this.offset(
                    y = appearance?.offset?.y?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                    x = appearance?.offset?.x?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                )
            }
            // Each padding side is scaled the same way as the offset, and a side that is absent
            // stays null instead of becoming zero.
            if (options.contains(AppearanceOption.Padding)) {
                this.padding(
                    top = appearance?.padding?.top?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                    left = appearance?.padding?.left?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                    right = appearance?.padding?.right?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                    bottom = appearance?.padding?.bottom?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
                )
            }
        }
}
