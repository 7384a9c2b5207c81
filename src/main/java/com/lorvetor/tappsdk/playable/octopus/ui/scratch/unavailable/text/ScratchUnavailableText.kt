/*
 * Builds the cooldown label shown when scratching is unavailable: the countdown's formatted text
 * drawn white over a 70%-opaque black copy that acts as a drop shadow. Both texts sit in a box as
 * wide as the widget, inside a column that wraps its content. The appearances' cooldownText
 * supplies padding and offset, split among the layers by the private applyAppearance helper. The
 * add helper attaches each child's node and views to its parent.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable.text

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.Color as AlphaColor
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.core.services.scratch.countdown.ScratchServiceCountdown
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances

internal fun ScratchUnavailableText(
    font: Fonts<String>?,
    service: ScratchServiceCountdown,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
) : ViewableOctopus? {

    // Without a regular font there is nothing to render, so an EmptyOctopus is returned instead of
    // the column.
    val fontPath = font?.regular?.toFontName() ?: return EmptyOctopus()
    // Read once so the text and its shadow always show the same string.
    val finalValueStr = service.formatted
    // The size starts at 20 and goes through the metadata ratio before becoming sp.
    val bitmapFont = OctopusBitmapFont(fontPath, metadata.ratio(20f).sp)

    // The column takes only the cooldown padding; offset is left to the inner layers.
    val view = OctopusCenterColumn(context)
        .wrapContentWidth()
        .wrapContentHeight()
        .applyAppearance(appearances?.cooldownText, metadata, AppearanceOption.only(AppearanceOption.Padding))

    // The box spans the full metadata width so the centred text is centred across the widget; it
    // takes only the cooldown offset.
    val box = OctopusCenterBox(context)
        .width(OctopusDP(metadata.width * 1f))
        .wrapContentHeight()
        .applyAppearance(appearances?.cooldownText, metadata, AppearanceOption.only(AppearanceOption.Offset))

    // The text layer takes both padding and offset from the cooldown appearance.
    val text = OctopusBitmapText(
        finalValueStr,
        bitmapFont,
        extra(),
        AlphaColor(Color.White, 1f),
        context
    )
        .applyAppearance(
            appearances?.cooldownText,
            metadata,
            AppearanceOption.all(AppearanceOption.Padding, AppearanceOption.Offset)
        )

    val shadow = OctopusBitmapText(
        finalValueStr,
        bitmapFont,
        extra(),
        AlphaColor(Color.Black, 0.7f),
        context
    )
        .applyAppearance(
            appearances?.cooldownText,
            metadata,
            AppearanceOption.all(AppearanceOption.Padding, AppearanceOption.Offset)
        )

    // The shadow goes in first, shifted down and right, so the text is drawn above it
    box add shadow.padding(
        OctopusDP(metadata.ratio * 5f),
        OctopusDP(metadata.ratio * 5f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f)
    )
    // Zero padding leaves the text at the box's origin, so it sits 5 ratio-scaled units up and
    // left of its shadow.
    box add text.padding(
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f)
    )
    // The box is attached only after both texts are in it.
    view add box

    return view
}

// Applies those parts of the appearance that are listed in options; offsets and paddings follow its scale.
private inline fun <reified T : OctopusView<T>> OctopusView<T>.applyAppearance(
    appearance: Appearance?,
    metadata: OctopusMetadata,
    options: Set<AppearanceOption>
): T {
    // Each property is applied only when its option is in the set; a null appearance or field
    // passes null to the setter.
    if (AppearanceOption.Scale in options) {
        scale(appearance?.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        zIndex(appearance?.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        visibility(appearance?.visibility)
    }
    if (AppearanceOption.Background in options) {
        background(appearance?.background)
    }
    if (AppearanceOption.Size in options) {
        // Sizes scale by the ratio only, not by the appearance scale.
        width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        // The offset is passed as y before x; with x=10, scale 2 and ratio 1.5, x becomes 10*2*1.5
        // = 30 dp, and a missing scale counts as 1.
        offset(
            appearance?.offset?.y?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // Padding goes in top, left, right, bottom order, each scaled like the offset.
        padding(
            appearance?.padding?.top?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }
    // The cast lets chained calls keep the caller's concrete type, since T is reified.
    return this as T
}

// Attaches the child's node and remote views to this box.
private infix fun OctopusView<*>.add(child: OctopusView<*>) {
    // The node tree and the views tree are extended together, with the child's views placed under
    // this view's octViewId.
    node.child(child.node)
    views.child(octViewId, child.views)
}
