/*
 * Paints a horizontal gradient into a new ARGB bitmap that is at least 1×1 pixel. A rect is first
 * drawn with one color ramping from opaque to translucent. A second rect is drawn over it with a
 * white ramp that fades out over the last tenth of the width, using the blend mode set by
 * blendXFerDSTMode.
 */
package com.lorvetor.tappsdk.core.bitmap.gradient

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.SizeF

import com.lorvetor.tappsdk.core.extensions.blendXFerDSTMode
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata

fun gradient(
    size: SizeF,
    context: Context,
    metadata: OctopusMetadata
): Bitmap {
    val w = size.width.toInt().coerceAtLeast(1)
    val h = size.height.toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(
        w,
        h,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    val gradientColor = 0xFF2C1037.toInt() // Dark Purple

    // Same color with alpha 76
    val gradientColorAlpha =
        (76.coerceIn(0, 255) shl 24) or 0x2C1037

    // Main Gradient Paint
    val paintObject = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Stops 0 and 1 run from the opaque color at x = 0 to its alpha-76 copy at the right edge.
        shader = linearGradient(
            w.toFloat(), h.toFloat(), intArrayOf(
                gradientColor,
                gradientColorAlpha,
            ),
            floatArrayOf(
                0f,
                1f,
            )
        )
    }

    // Mask Paint
    val paintMask = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // White stays opaque up to 90% of the width and then fades to transparent; on a 200 px
        // bitmap the fade covers x = 180 to 200.
        shader = linearGradient(
            w.toFloat(),
            h.toFloat(),
            intArrayOf(
                Color.WHITE,
                Color.WHITE,
                0x00FFFFFF,
            ),
            floatArrayOf(
                0f,
                0.90f,
                1f,
            )
        )
        blendXFerDSTMode(this)
    }


    canvas.drawRect(
        0F,
        0F,
        w.toFloat(),
        h.toFloat(),
        paintObject,
    )

    canvas.drawRect(
        0F,
        0F,
        w.toFloat(),
        h.toFloat(),
        paintMask
    )

    return bitmap
}


/**
 * The gradient runs along x only, from 0 to width at y = 0, so every row is the same whatever the
 * height argument is. CLAMP repeats the end colors outside that range.
 */
private fun linearGradient(
    width: Float,
    height: Float,
    colors: IntArray,
    stops: FloatArray
) = LinearGradient(
    0F,
    0F,
    width,
    0F,
    colors,
    stops,
    Shader.TileMode.CLAMP
)
