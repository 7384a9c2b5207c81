/*
 * Builds a center box sized by the modifier. A rounded-rectangle bitmap, drawn in the modifier's
 * color and filling the whole box, is added as its first child. The caller's content then runs on
 * the box to add further children.
 */
package com.lorvetor.tappsdk.core.octopus.components.boxs.rounded

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.core.bitmap.rounded.RoundedBitmap
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.modifiers.OctopusRoundedBoxModifier
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage

fun OctopusRoundedBox(
    context: Context,
    modifier: OctopusRoundedBoxModifier,
    content: OctopusCenterBox.() -> Unit
): OctopusCenterBox {
    // Each dimension is converted for the context and truncated by toInt, so 10.7 becomes 10; the
    // color is packed as an ARGB int.
    val bitmap = RoundedBitmap(
        width = modifier.width.dimension(context).toInt(),
        height = modifier.height.dimension(context).toInt(),
        radius = modifier.cornerRadius.dimension(context).toInt(),
        colorRGB = modifier.color.toArgb()
    ).build()

    val box = OctopusCenterBox(context)
        .width(modifier.width)
        .height(modifier.height)
        .background(Color.Transparent)

    // Added before content runs, so the image is always the box's first child.
    box.child(
        OctopusFillImage(context)
            .bitmap(bitmap)
            .fillMaxWidth()
            .fillMaxHeight()
    )

    box.content()

    return box
}
