/*
 * Builds a square scratch-reveal container from a Scratch config's scratchAnimation appearance,
 * falling back to EmptyOctopus when that appearance is absent. An outer frame keeps a fixed
 * metadata.cube footprint, and an inner slot holds the caller's content and takes the styled
 * properties. The slot is added as the frame's child, and the frame is returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.boxs.reveal

import android.content.Context
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch

internal fun ScratchRevealBox(
    scratch: Scratch?,
    context: Context,
    metadata: OctopusMetadata,
    content: OctopusCenterBox.() -> Unit,
): ViewableOctopus? {
    // A null scratch, null appearances or null scratchAnimation each return EmptyOctopus, not
    // null, so callers still receive a viewable placeholder.
    val style = (scratch ?: return EmptyOctopus()).appearances
        ?.scratchAnimation ?: return EmptyOctopus()

    // The frame carries the style's zIndex too, so its layering does not depend on the slot's own
    // settings.
    val frame = OctopusCenterBox(context)
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))
        .zIndex(style.zIndex)

    // The content lambda runs before the cube width and height calls, so any size it sets is
    // replaced by the cube size.
    val slot = OctopusCenterBox(context)
        .apply(content)
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))
        .apply {
            // Each style property is applied only if its option appears in AppearanceOption.all(),
            // and each check is independent.
            val options = AppearanceOption.all()
            if (AppearanceOption.Scale in options) scale(style.scale)
            if (AppearanceOption.ZIndex in options) zIndex(style.zIndex)
            if (AppearanceOption.Visibility in options) visibility(style.visibility)
            if (AppearanceOption.Background in options) background(style.background)
            if (AppearanceOption.Size in options) {
                // Size uses metadata.ratio but not style.scale, so width 100 at ratio 1.5 gives
                // 150 dp; a missing width passes null.
                width(
                    dp = (style.size?.width?.times(metadata.ratio))?.let { OctopusDP(it) }
                )
                height(
                    dp = (style.size?.height?.times(metadata.ratio))?.let { OctopusDP(it) }
                )
            }
            // Offsets and paddings are scaled by the appearance scale and the widget ratio
            if (AppearanceOption.Offset in options) {
                // For example, y 10 with scale 2 and ratio 1.5 gives 30 dp; a missing scale counts
                // as 1.
                offset(
                    y = (style.offset?.y)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) },
                    x = (style.offset?.x)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) }
                )
            }
            // Every side is scaled the same way as the offsets; a missing side passes null for
            // that side only.
            if (AppearanceOption.Padding in options) {
                padding(
                    top = (style.padding?.top)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) },
                    left = (style.padding?.left)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) },
                    right = (style.padding?.right)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) },
                    bottom = (style.padding?.bottom)
                        ?.times(style.scale ?: 1f)
                        ?.times(metadata.ratio)
                        ?.let { OctopusDP(it) }
                )
            }
        }

    frame.child(slot)
    return frame
}
