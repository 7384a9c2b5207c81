/*
 * Builds the countdown label shown while a harvest is unavailable. It reads the formatted
 * countdown for the alignment's uuid from the shared harvest service and renders it twice as
 * bitmaps, once in white and once as a black shadow. It stacks both in nested centered boxes, with
 * the shadow shifted right and down. The outer box takes its scale, z-index, visibility,
 * background, size, offset and padding from the cooldownText appearance. Without a usable regular
 * font name, an empty octopus is returned.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.text

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.bitmap.text.BitmapText
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Reads SplitHarvestService.shared on every access rather than holding its own reference.
 */
private val service: SplitHarvestService
    get() = SplitHarvestService.shared

internal fun SplitAlignmentHarvestUnavailableText(font: Fonts<String>?,
                                         context: Context,
                                         metadata: OctopusMetadata,
                                         appearances: Appearances?,
                                         globalAlignment: GlobalSplitAlignment): ViewableOctopus? {
    // Only the regular font is used; if font, regular or the converted name is null, the block is
    // skipped and control reaches the empty result at the end.
    font?.regular?.toFontName()?.let { name ->
        val text = service.countdown(globalAlignment.uuid).formatted
        // The base size is 34 scaled by the layout ratio, so at ratio 2 the bitmaps use 68 sp.
        val size = OctopusBitmapFont(name = name, size = metadata.ratio(34f).sp)
        /** Offset util to crisp **/
        val offset = (1f * metadata.ratio).toInt()
        val display = BitmapText(context, extra())
            .build(text,
                size.name,
                size.size,
                Color.White,
                size.spacing)
        // Built with the same text, font, size and spacing as the display bitmap so the two line
        // up and differ only in color.
        val shadow = BitmapText(context, extra())
            .build(text,
                size.name,
                size.size,
                Color.Black,
                size.spacing)

        // Both image ids embed the alignment uuid, so each alignment gets its own shadow and
        // display ids.
        return OctopusCenterBox(context)
            .fillMaxWidth()
            .fillMaxHeight()
            .let {
                // When appearances or cooldownText is null, every modifier below receives null
                // values.
                val appearance = appearances?.cooldownText
                // Each modifier is applied only when its option is in this set.
                val options = AppearanceOption.all()
                /** Modifiers **/
                if (options.contains(AppearanceOption.Scale)) {
                    it.scale(appearance?.scale)
                }
                if (options.contains(AppearanceOption.ZIndex)) {
                    it.zIndex(appearance?.zIndex)
                }
                if (options.contains(AppearanceOption.Visibility)) {
                    it.visibility(appearance?.visibility)
                }
                if (options.contains(AppearanceOption.Background)) {
                    it.background(appearance?.background)
                }
                if (options.contains(AppearanceOption.Size)) {
                    // Width and height are multiplied by the ratio only, e.g. width 100 at ratio 2
                    // gives 200.
                    val size = appearance?.size
                    it.width(size?.width?.let { width ->
                        OctopusDP(width * metadata.ratio)
                    })
                    it.height(size?.height?.let { height ->
                        OctopusDP(height * metadata.ratio)
                    })
                }
                if (options.contains(AppearanceOption.Offset)) {
                    val offset = appearance?.offset
                    // Offset also multiplies by scale, defaulting to 1: x 10, scale 1.5, ratio 2
                    // gives 30.
                    val scale = appearance?.scale ?: 1.0f
                    it.offset(y = offset?.y?.let { y ->
                        OctopusDP(y * scale * metadata.ratio)
                    }, x = offset?.x?.let { x ->
                        OctopusDP(x * scale * metadata.ratio)
                    })
                }
                if (options.contains(AppearanceOption.Padding)) {
                    // Padding follows the same scale and ratio rule as offset, unlike size.
                    val padding = appearance?.padding
                    val scale = appearance?.scale ?: 1.0f
                    it.padding(top = padding?.top?.let { top ->
                        OctopusDP(top * scale * metadata.ratio)
                    }, left = padding?.left?.let { left ->
                        OctopusDP(left * scale * metadata.ratio)
                    }, right = padding?.right?.let { right ->
                        OctopusDP(right * scale * metadata.ratio)
                    }, bottom = padding?.bottom?.let { bottom ->
                        OctopusDP(bottom * scale * metadata.ratio)
                    })
                }
                // Returns the same box so the children below attach to the modified container.
                return@let it
            }
            .child(OctopusCenterBox(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .child(OctopusCropImage(context)
                    .adjustBounds(true)
                    .bitmap(shadow)
                    .id("harvest_unavailable_shadow_text_${globalAlignment.uuid}")
                    .also { it.offset(OctopusDP(offset.toFloat()), OctopusDP(offset.toFloat())) })
                .child(OctopusCropImage(context)
                    .adjustBounds(true)
                    .bitmap(display)
                    .id("harvest_unavailable_display_text_${globalAlignment.uuid}")))
    }
    // Reached only when no font name could be resolved.
    return EmptyOctopus()
}
