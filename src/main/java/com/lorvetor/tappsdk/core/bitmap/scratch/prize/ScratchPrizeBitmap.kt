/*
 * Composes a scratch-card image. The prize image is scaled to fit a box derived from the
 * appearance settings and centred in it. The path is then stroked in opaque white inside a
 * separate layer whose paint carries the blend mode from blendXFerDSTMode. Restoring that layer
 * composites the stroke onto the prize, so the result depends on the path drawn so far. The mask
 * Paint and the layer Paint are created once and reused by every build call.
 */
package com.lorvetor.tappsdk.core.bitmap.scratch.prize

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

import androidx.core.util.component1
import androidx.core.util.component2

import com.lorvetor.tappsdk.core.extensions.aspectRatioFit
import com.lorvetor.tappsdk.core.extensions.blendXFerDSTMode
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.Offset
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.Padding
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

class ScratchPrizeBitmap(
    val strokeWidth: Float,
) {

    private val layerPaint = Paint().also {
        blendXFerDSTMode(it)
    }

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = paintColor
        alpha = paintAlpha
        style = paintStyle
        strokeCap = paintCap
        strokeJoin = paintJoin
        this.strokeWidth = strokeWidth
    }

    internal fun build(
        path: Path,
        prize: Bitmap,
        width: Int,
        height: Int,
        metadata: OctopusMetadata,
        appearance: Appearance,
    ): Bitmap {


        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)


        // region Configuration
        val ratio = metadata.ratio
        // Size is scaled by scale and density only, while offset and padding also take
        // metadata.ratio; scale 1.5 and density 2 turn a size of 50 into 150 px.
        val scale = appearance.scale ?: 1f

        val size: Size<Float> = appearance.size.or(50f)
            .times(scale)
            .times(metadata.density)

        val offset: Offset<Float> = appearance.offset.or(0f)
            .times(ratio * scale)
            .times(metadata.density)

        val padding: Padding<Float> = appearance.padding.or(0f)
            .times(ratio * scale)
            .times(metadata.density)

        // Only half the offset moves the centre: a width of 400 with offset.x 40 gives centerX
        // 220.
        val centerX = width / 2F + offset.x / 2F
        val centerY = height / 2F + offset.y / 2F

        // Each padding value moves its own side of the box inward.
        val top = centerY - size.height / 2f + padding.top
        val left = centerX - size.width / 2f + padding.left
        val right = centerX + size.width / 2f - padding.right
        val bottom = centerY + size.height / 2f - padding.bottom

        // endregion Configuration
        // region Fit

        val widthTarget = right - left
        val heightTarget = bottom - top
        // aspectRatioFit returns the fitted width and height as a pair, unpacked here through the
        // androidx component functions.
        val (widthOriginal, heightOriginal) = prize.aspectRatioFit(
            width = widthTarget,
            height = heightTarget
        )

        // The leftover space is split evenly to centre the image; a 200 px box with a 150 px
        // fitted width gives deltaLeft 25.
        val deltaLeft = (widthTarget - widthOriginal) / 2f
        val leftFit = left + deltaLeft
        val deltaTop = (heightTarget - heightOriginal) / 2f
        val topFit = top + deltaTop


        // The whole prize is the source rect, and a null paint draws it with default settings.
        val srcRect = Rect(0, 0, prize.width, prize.height)
        val destRectF =
            RectF(leftFit, topFit, (leftFit + widthOriginal), (topFit + heightOriginal))

        canvas.drawBitmap(prize, srcRect, destRectF, null)

        // endregion Fit
        val saveCount = canvas.saveLayer(
            0F,
            0F,
            width.toFloat(),
            height.toFloat(),
            layerPaint
        )


        // The path is shifted by half the right-minus-left and bottom-minus-top padding
        // differences; left 10 and right 30 give dx 10. The save and restore keep this translation
        // from affecting later drawing.
        val dx = (padding.right - padding.left) / 2f
        val dy = (padding.bottom - padding.top) / 2f

        canvas.save()
        canvas.translate(dx, dy)
        canvas.drawPath(path, maskPaint)
        canvas.restore()

        // Restoring to the saved count closes the layer, which composites the stroke onto the
        // prize through layerPaint.
        canvas.restoreToCount(saveCount)

        return bitmap
    }


    private val paintStyle get() = Paint.Style.STROKE
    private val paintCap get() = Paint.Cap.ROUND
    private val paintJoin get() = Paint.Join.ROUND
    private val paintAlpha get() = 255
    private val paintColor get() = Color.WHITE


}
