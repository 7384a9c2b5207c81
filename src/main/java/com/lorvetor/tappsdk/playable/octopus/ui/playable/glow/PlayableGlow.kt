/*
 * Produces the glow image layer of a playable widget from the asset's glow bitmap, sized to the
 * metadata dimensions. The glow image's appearance settings then set scale, z-index, visibility,
 * background, size, offset and padding, each only if its AppearanceOption is in
 * AppearanceOption.all().
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.glow

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource

internal fun PlayableGlow(
    asset: WidgetAssetSource<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: WidgetAppearancesSource?
): ViewableOctopus? {
    // With no asset or no glow bitmap, the layer becomes an EmptyOctopus, so this function does
    // not hand back null despite its nullable return type.
    val bitmap = asset?.glow ?: return EmptyOctopus()
    return OctopusFitImage(context).bitmap(bitmap)
        .width(OctopusDP(value = metadata.size.width))
        .height(OctopusDP(value = metadata.size.height))
        .apply {
            // If appearances or glowImage is null, the enabled setters below are still called, but
            // with null values.
            val glowImage = appearances?.glowImage
            val options = AppearanceOption.all()
            if (AppearanceOption.Scale in options) {
                scale(glowImage?.scale)
            }
            if (AppearanceOption.ZIndex in options) {
                zIndex(glowImage?.zIndex)
            }
            if (AppearanceOption.Visibility in options) {
                visibility(glowImage?.visibility)
            }
            if (AppearanceOption.Background in options) {
                background(glowImage?.background)
            }
            if (AppearanceOption.Size in options) {
                // Configured sizes are multiplied by metadata.ratio and set width and height again
                // after the metadata.size values; for example, width 100 with ratio 1.5 gives 150
                // dp.
                width(glowImage?.size?.width?.let { OctopusDP(value = it * metadata.ratio) })
                height(glowImage?.size?.height?.let { OctopusDP(value = it * metadata.ratio) })
            }
            // Offsets and paddings follow the configured scale of the glow image
            if (AppearanceOption.Offset in options) {
                // A missing scale counts as 1, so offset y 10 with scale 2 and ratio 1.5 becomes
                // 30 dp, while size above ignores scale.
                offset(
                    y = glowImage?.offset?.y?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) },
                    x = glowImage?.offset?.x?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) }
                )
            }
            if (AppearanceOption.Padding in options) {
                // Each side is converted on its own, so a side missing from the configuration
                // passes null.
                padding(
                    top = glowImage?.padding?.top?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) },
                    left = glowImage?.padding?.left?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) },
                    right = glowImage?.padding?.right?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) },
                    bottom = glowImage?.padding?.bottom?.let { OctopusDP(value = it * (glowImage?.scale ?: 1f) * metadata.ratio) }
                )
            }
        }
}
