/*
 * Builds one image view that shows the overlay bitmap from the shared widget data and styles it
 * from the shared overlay appearance. The view is returned as a ViewableOctopus. Each appearance
 * option returned by AppearanceOption.all() is applied through the matching setter. Sizes are
 * converted to OctopusDP using metadata.ratio. Offsets and padding are also multiplied by the
 * appearance scale.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.overlayimage

import android.content.Context

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared

internal fun PlayableOverlayImage(
    shared: Shared?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {

    // If shared, its data or the overlay bitmap is null, bitmap receives null.
    val main = OctopusFitImage(context)
        .bitmap(shared?.data?.widgetOverlayImage)

    // When this is null, every setter below is called with null instead of being skipped.
    val appearance = shared?.appearances?.widgetOverlayImage

    // Every option is applied, even without an appearance (values are then null)
    val options = AppearanceOption.all()

    if (AppearanceOption.Scale in options) {
        main.scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        main.zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        main.visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        main.background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Size is multiplied by metadata.ratio only, not by scale. A width of 100 with ratio 1.5
        // becomes OctopusDP(150). A missing width or height is passed on as null rather than zero.
        main.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        main.height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        main.offset(
            y = appearance?.offset?.y?.let {
                // Offsets use both scale and ratio, with scale defaulting to 1 when absent. A y of
                // 10 with scale 2 and ratio 1.5 gives OctopusDP(30).
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            },
            x = appearance?.offset?.x?.let {
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            }
        )
    }
    if (AppearanceOption.Padding in options) {
        main.padding(
            top = appearance?.padding?.top?.let {
                // Each padding side uses the same scale-and-ratio product as the offsets. A side
                // that is absent stays null, not zero.
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            },
            left = appearance?.padding?.left?.let {
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            },
            right = appearance?.padding?.right?.let {
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            },
            bottom = appearance?.padding?.bottom?.let {
                OctopusDP(
                    it * (appearance?.scale ?: 1f) * metadata.ratio
                )
            }
        )
    }

    return main
}
