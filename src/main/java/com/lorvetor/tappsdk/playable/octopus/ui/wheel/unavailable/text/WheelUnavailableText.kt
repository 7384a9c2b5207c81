/*
 * Builds a view that draws the countdown service's formatted text in white over a 70%-opaque black
 * copy, inside a full-width box wrapped by a centered column. Each layer takes its own options
 * from the cooldownText appearance through the private applyAppearance helper, which scales
 * lengths by metadata.ratio. The views are created first, then joined from the bottom up: shadow
 * and text go into the box, and the box goes into the column.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.unavailable.text

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.toFontName
import com.lorvetor.tappsdk.core.global.Color as GlobalColor
import com.lorvetor.tappsdk.core.global.extra
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.columns.OctopusCenterColumn
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.texts.bitmap.OctopusBitmapText
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.core.services.wheel.countdown.WheelServiceCountdown
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances

/**
 * Returns the column when a regular font is available, and otherwise an EmptyOctopus placeholder
 * instead of null.
 */
internal fun WheelUnavailableText(
    font: Fonts<String>?,
    service: WheelServiceCountdown,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus? {

    // A missing font set, a missing regular font or a null font name all end here, so no text is
    // built without a font.
    val fontPath = font?.regular?.toFontName() ?: return EmptyOctopus()
    // The text is read once, so the text and its shadow always show the same string.
    val formatted = service.formatted

    // One font object, sized from a base of 20 through the metadata ratio, serves both labels.
    val bitmapFont = OctopusBitmapFont(fontPath, metadata.ratio(20f).sp)

    // The column takes only the appearance padding; the box below takes only the offset, so the
    // two options are not applied to the same layer.
    val column = OctopusCenterColumn(context)
        .wrapContentWidth()
        .wrapContentHeight()
        .applyAppearance(
            appearances?.cooldownText, metadata,
            AppearanceOption.only(AppearanceOption.Padding)
        )

    // The box spans the full metadata width and wraps the height of both labels drawn inside it.
    val box = OctopusCenterBox(context)
        .width(OctopusDP(metadata.width * 1f))
        .wrapContentHeight()
        .applyAppearance(
            appearances?.cooldownText, metadata,
            AppearanceOption.only(AppearanceOption.Offset)
        )

    // Text and shadow differ only in color and alpha.
    val text = OctopusBitmapText(
        formatted, bitmapFont, extra(), GlobalColor(Color.White, 1f), context
    ).applyAppearance(
        appearances?.cooldownText, metadata,
        AppearanceOption.all(AppearanceOption.Padding, AppearanceOption.Offset)
    )

    val shadow = OctopusBitmapText(
        formatted, bitmapFont, extra(), GlobalColor(Color.Black, 0.7f), context
    ).applyAppearance(
        appearances?.cooldownText, metadata,
        AppearanceOption.all(AppearanceOption.Padding, AppearanceOption.Offset)
    )

    // The shadow is added first and shifted by its padding, so the text is laid over it
    val shadowView = shadow.padding(
        OctopusDP(metadata.ratio * 5f),
        OctopusDP(metadata.ratio * 5f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f)
    )
    // Each child is attached twice: to the parent's node and to the parent's views under the
    // parent's octViewId.
    box.node.child(shadowView.node)
    box.views.child(box.octViewId, shadowView.views)

    // Explicit zero padding keeps the white text at the box origin, so the shadow shows only at
    // its shifted edges.
    val textView = text.padding(
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f),
        OctopusDP(metadata.ratio * 0f)
    )
    box.node.child(textView.node)
    box.views.child(box.octViewId, textView.views)

    // The box is wired into the column the same way, through both node and views.
    column.node.child(box.node)
    column.views.child(column.octViewId, box.views)

    return column
}

// Applies the selected options of the appearance; offset and padding are also scaled by the appearance scale
private inline fun <reified T : OctopusView<T>> OctopusView<T>.applyAppearance(
    appearance: Appearance?,
    metadata: OctopusMetadata,
    options: Set<AppearanceOption>
): T {
    // Each option runs only when it is in the given set, so one appearance can be split across
    // several layers.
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
        // Size is scaled by the ratio only, not by the appearance scale.
        width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) })
        height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) })
    }
    if (AppearanceOption.Offset in options) {
        // The y value comes before x. For example, an offset y of 10 with a scale of 1.5 and a
        // ratio of 2 gives 30 dp. A missing scale counts as 1.
        offset(
            appearance?.offset?.y?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.offset?.x?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }
    if (AppearanceOption.Padding in options) {
        // The arguments follow the order top, left, right, bottom, the same order that the shadow
        // padding uses above.
        padding(
            appearance?.padding?.top?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.left?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.right?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
            appearance?.padding?.bottom?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
        )
    }
    // The cast to the reified T returns the concrete view type so calls can keep chaining.
    return this as T
}
