/*
 * Renders one line of text into a bitmap. build first turns the font settings into a TextPaint
 * through paint, then bitmap sizes an image to the measured text and draws the text into it. A
 * null colour makes build return null before any paint or image is created.
 */
package com.lorvetor.tappsdk.core.bitmap.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.TextUnit
import androidx.core.graphics.createBitmap

import com.lorvetor.tappsdk.core.extensions.fontResourceTypeface
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

class BitmapText(
	private val context: Context,
	val extra: Size<Int> = Size(0, 0)
) {
	internal fun build(text: String, font: String, fontSize: TextUnit, fontColor: Color?, lineSpacing: TextUnit): Bitmap? {
		if (fontColor == null) return null
		val h = paint(text, font, fontSize, fontColor, lineSpacing)
		return bitmap(h, text)
	}

	private fun bitmap(paint: Paint, text: String): Bitmap {
		// The baseline is placed at minus the ascent so the tops of the glyphs start at y = 0.
		// With an ascent of -30 and a descent of 8, the shift is 30 and the height is 38.
		val shiftThatBitmap = -paint.ascent()

		val width: Int = paint.measureText(text).toInt()
		val height: Int = (shiftThatBitmap + paint.descent()).toInt()
		val image: Bitmap = createBitmap(width + 5 + extra.width, height + extra.height)
		val c = Canvas(image)
		c.drawText(text, 0f, shiftThatBitmap, paint)
		return image
	}

	private fun paint(text: String, font: String, fontSize: TextUnit, fontColor: Color, lineSpacing: TextUnit): TextPaint {
		return TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
			color = fontColor.toArgb()
			textSize = spToPx(fontSize.value, context)
			typeface = context.fontResourceTypeface(font)
			letterSpacing = lineSpacing.value
		}
	}
}
