/*
 * Renders a solid, anti-aliased rounded rectangle of the given size and color into a bitmap, with
 * the same radius on every corner.
 */
package com.lorvetor.tappsdk.core.bitmap.rounded

import android.graphics.Bitmap
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

import androidx.core.graphics.drawable.toBitmap

class RoundedBitmap(
    val width: Int,
    val height: Int,
    val radius: Int,
    val colorRGB: Int
) {

    internal fun build(): Bitmap {
        // The eight floats are four x/y radius pairs, one per corner.
        val outerRadius = FloatArray(8) { radius.toFloat() }
        val rect = ShapeDrawable(RoundRectShape(outerRadius, null, null)).apply {
            paint.color = colorRGB
            paint.isAntiAlias = true
        }
        return rect.toBitmap(width = width, height = height)
    }
}
