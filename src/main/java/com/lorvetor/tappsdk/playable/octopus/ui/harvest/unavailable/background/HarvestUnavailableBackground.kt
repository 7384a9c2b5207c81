/*
 * Builds a box that fills its parent and holds one cropped image of the unavailable background
 * asset, styled by appearances.harvestUnavailableBackground. Each style property is applied only
 * when its AppearanceOption is in the option set. Sizes scale by the widget ratio, and offsets and
 * paddings scale by both ratio and appearance scale. With no asset or appearance, the image and
 * every property are passed as null.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.background

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset

internal fun HarvestUnavailableBackground(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus {
    val parent = OctopusCenterBox(context = context).fillMaxWidth().fillMaxHeight()
    val image = OctopusCropImage(context).bitmap(asset?.unavailableBackground)
    val appearance = appearances?.harvestUnavailableBackground
    // Taking all options means every check below passes whenever all() includes that option.
    val options = AppearanceOption.all()

    if (AppearanceOption.Scale in options) {
        image.scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        image.zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        image.visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        image.background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Width and height scale by ratio only, not by appearance scale; width 50 at ratio 2 gives
        // 100 dp, and a missing width passes null.
        image.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        image.height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    // offsets and paddings follow both the appearance scale and the widget ratio
    if (AppearanceOption.Offset in options) {
        // Offset takes y before x. With x 10, scale 1.5 and ratio 2, x becomes 30 dp, and a
        // missing scale counts as 1.
        image.offset(
            appearance?.offset?.y?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // Padding is passed as top, left, right, bottom, each scaled the same way as the offsets.
        image.padding(
            appearance?.padding?.top?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }

    // The image is attached to both the node tree and the view tree of the parent, so both hold
    // it.
    parent.node.child(image.node)
    parent.views.child(parent.octViewId, image.views)

    return parent
}
