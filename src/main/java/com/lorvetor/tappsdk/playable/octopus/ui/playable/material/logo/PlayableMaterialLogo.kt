/*
 * Builds the logo view of a playable widget: a fit-scaled image showing the shared logo bitmap
 * from the widget config, then styled by the logo appearance. Each styling step runs only when its
 * option is in AppearanceOption.all(). Every value is read through null-safe chains, so a missing
 * config, appearance or field passes null to that setter. Lengths become OctopusDP by multiplying
 * by metadata.ratio, and offset and padding are also multiplied by the appearance scale.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.material.logo

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance

internal fun PlayableMaterialLogo(
    day: Int,
    context: Context,
    metadata: OctopusMetadata,
    widgetConfig: WidgetConfig?
) : ViewableOctopus {
    val logo: Bitmap? = widgetConfig?.shared?.data?.logo
    val view = OctopusFitImage(context)
        .bitmap(logo)
    val appearance: Appearance? = widgetConfig?.shared?.appearances?.logo
    val options = AppearanceOption.all()
    if (AppearanceOption.Scale in options) {
        view.scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        view.zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        view.visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        view.background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Size is scaled by the widget ratio only, not by the appearance scale
        view.width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
            .height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        // Scale falls back to 1 when unset, and y is passed before x. Example: y = 10, scale 2,
        // ratio 1.5 gives OctopusDP(30).
        view.offset(
            appearance?.offset?.y?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // Sides go in top, left, right, bottom order, each scaled the way the offset is, so
        // padding grows with the appearance scale while size does not.
        view.padding(
            appearance?.padding?.top?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance.scale ?: 1f) * metadata.ratio) }
        )
    }
    return view
}
