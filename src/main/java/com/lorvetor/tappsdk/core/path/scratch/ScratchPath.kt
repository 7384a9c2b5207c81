package com.lorvetor.tappsdk.core.path.scratch

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PathMeasure
import com.lorvetor.tappsdk.core.path.scratch.modifier.ScratchPathModifier

/**
 * The scratch stroke: rows drawn back and forth across a square of the modifier's size (less its
 * padding), turned by its angle and placed at its center plus offset.
 */
class ScratchPath(private val modifier: ScratchPathModifier) {

    /**
     * The part of the stroke scratched at [percentage] (0..1), walked in steps of the modifier's
     * uniform segment length, so equal progress adds equal length.
     */
    fun build(percentage: Float): Path {
        val full = full()
        val measure = PathMeasure(full, false)
        val length = measure.length * percentage.coerceIn(0f, 1f)
        val step = modifier.uniformSegments.coerceAtLeast(1f)
        val point = FloatArray(2)
        val path = Path()
        var distance = 0f
        while (true) {
            measure.getPosTan(distance.coerceAtMost(length), point, null)
            if (distance == 0f) path.moveTo(point[0], point[1]) else path.lineTo(point[0], point[1])
            if (distance >= length) break
            distance += step
        }
        return path
    }

    /**
     * The whole stroke: numberOfRows rows of pointsPerRow points each.
     */
    private fun full(): Path = with(modifier) {
        val left = -size / 2f + paddingLeft
        val right = size / 2f - paddingRight
        val top = -size / 2f + paddingTop
        val bottom = size / 2f - paddingBottom
        val rows = numberOfRows.coerceAtLeast(1)
        val points = pointsPerRow.coerceAtLeast(2)
        val path = Path()
        for (row in 0 until rows) {
            val y = if (rows == 1) (top + bottom) / 2f else top + (bottom - top) * row / (rows - 1)
            for (index in 0 until points) {
                val t = index.toFloat() / (points - 1)
                // Even rows go left to right, odd rows come back.
                val x = if (row % 2 == 0) left + (right - left) * t else right - (right - left) * t
                if (row == 0 && index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
        }
        val center = getCenter()
        val offset = getOffset()
        path.transform(Matrix().apply {
            setRotate(angle)
            postTranslate(center.x + offset.x, center.y + offset.y)
        })
        path
    }
}
