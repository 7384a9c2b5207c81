/*
 * Renders a rounded rectangle into a new ARGB bitmap, filled with one color and outlined with
 * another. Sizes arrive as optional dp values and are converted to pixels through the context. A
 * null size becomes zero, and the bitmap is always at least 1×1 pixel.
 */
package com.lorvetor.tappsdk.core.bitmap.capsule

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP

fun CapsuleBitmap(
    w: OctopusDP?,
    h: OctopusDP?,
    r: OctopusDP?,
    s: OctopusDP?,
    fill: Color,
    color: Color,
    context: Context,
): Bitmap {
    // A null radius or stroke width falls back to 0.
    val cornersValue = r?.px(context)?.toFloat() ?: 0F
    val lineWidthValue = s?.px(context)?.toFloat() ?: 0F
    val widthValue = w?.px(context) ?: 0
    val heightValue = h?.px(context) ?: 0

    val bitmap = Bitmap.createBitmap(
        widthValue.coerceAtLeast(1),
        heightValue.coerceAtLeast(1),
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = fill.toArgb()
        style = Paint.Style.FILL
    }

    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.color = color.toArgb()
        strokeWidth = lineWidthValue
    }

    val rect = RectF(0f, 0f, widthValue.toFloat(), heightValue.toFloat())
    // Insetting by half the stroke width keeps the outline inside the bitmap; a 4 px stroke insets
    // each side by 2 px.
    val offset = lineWidthValue / 2

    rect.inset(offset, offset)

    // The fill is drawn first so that the outline paints over its edge.
    canvas.drawRoundRect(rect, cornersValue, cornersValue, fillPaint)
    canvas.drawRoundRect(rect, cornersValue, cornersValue, linePaint)

    return bitmap
}
