/*
 * Strokes a path in a given color onto a fresh transparent bitmap, using a round-capped,
 * round-joined pen. One Paint is reused across build calls, and each call overwrites its color
 * before drawing.
 */
package com.lorvetor.tappsdk.core.bitmap.scratch.color

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class ScratchColorBitmap(
    val strokeWidth: Float,
) {

    /**
     * The style getters are computed properties, so they return their values here even though they
     * are declared below.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = paintStyle
        strokeCap = paintCap
        strokeJoin = paintJoin
        this.strokeWidth = strokeWidth
    }

    internal fun build(path: Path, color: Int, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        canvas.drawPath(path, paint.apply { this.color = color })

        return bitmap
    }

    private val paintStyle get() = Paint.Style.STROKE
    private val paintCap get() = Paint.Cap.ROUND
    private val paintJoin get() = Paint.Join.ROUND
}
