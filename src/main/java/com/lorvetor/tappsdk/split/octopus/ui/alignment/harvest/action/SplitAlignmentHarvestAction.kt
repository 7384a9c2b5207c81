/*
 * Shows the action image of a harvest asset and applies the action appearance to it. With no
 * action bitmap it returns an empty view. Otherwise it walks the options returned by
 * AppearanceOption.all() and passes each matching appearance value, which may be null, to the crop
 * image. Size is multiplied by the widget ratio, while offsets and paddings are also multiplied by
 * the appearance scale.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.action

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

internal fun SplitAlignmentHarvestAction(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {
    // A null asset and a missing action bitmap both give an EmptyOctopus.
    val bitmap = asset?.action ?: return EmptyOctopus()
    val view = OctopusCropImage(context = context).bitmap(bitmap)
    val appearance = appearances?.action
    // Every block below is guarded by membership in this set, so an option missing from all()
    // skips its setter entirely.
    val options = AppearanceOption.all()

    if (options.contains(element = AppearanceOption.Scale)) {
        view.scale(appearance?.scale)
    }
    if (options.contains(element = AppearanceOption.ZIndex)) {
        view.zIndex(appearance?.zIndex)
    }
    if (options.contains(element = AppearanceOption.Visibility)) {
        view.visibility(visibility = appearance?.visibility)
    }
    if (options.contains(element = AppearanceOption.Background)) {
        view.background(color = appearance?.background)
    }
    if (options.contains(element = AppearanceOption.Size)) {
        // Example: a width of 40 with metadata.ratio 1.5 gives 60 dp. A missing width or height
        // passes null for that dimension.
        view.width(appearance?.size?.width?.let { OctopusDP(value = it * metadata.ratio) })
        view.height(appearance?.size?.height?.let { OctopusDP(value = it * metadata.ratio) })
    }
    // Offsets and paddings are scaled by the appearance scale as well as the widget ratio
    if (options.contains(element = AppearanceOption.Offset)) {
        // Example: an x offset of 10 with scale 2 and ratio 1.5 gives 30 dp. A missing scale
        // counts as 1, so the same offset gives 15 dp.
        view.offset(
            y = appearance?.offset?.y?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) },
            x = appearance?.offset?.x?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) }
        )
    }
    if (options.contains(element = AppearanceOption.Padding)) {
        // Each side is computed on its own, so any side absent from the padding passes null while
        // the others are still set.
        view.padding(
            top = appearance?.padding?.top?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) },
            left = appearance?.padding?.left?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) },
            right = appearance?.padding?.right?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) },
            bottom = appearance?.padding?.bottom?.let { OctopusDP(value = it * (appearance.scale ?: 1f) * metadata.ratio) }
        )
    }
    // This returns the instance created at the top. The setters' return values above are not used.
    return view
}
