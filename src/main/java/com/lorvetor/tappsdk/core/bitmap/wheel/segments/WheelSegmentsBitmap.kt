/*
 * Draws prize images onto a copy of a wheel bitmap, one image per slot around the wheel's center.
 * The layout is computed in a logical space of size times density and then mapped onto the wheel's
 * pixels by scaleX and scaleY. Each prize gets its own save, rotate and restore, so the transforms
 * for one prize never carry over to the next.
 */
package com.lorvetor.tappsdk.core.bitmap.wheel.segments

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.SizeF

import androidx.core.graphics.createBitmap

import com.lorvetor.tappsdk.core.extensions.aspectRatioFit
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.times
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize

/**
 * A single Paint is shared by every call, with bitmap filtering and dithering turned on for
 * smoother scaled images.
 */
private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
	isFilterBitmap = true
	isDither = true
}

internal fun WheelSegmentsBitmap(
	size: SizeF,
	wheel: Bitmap,
	metadata: OctopusMetadata,
	bitmapPrizes: List<Prize<Bitmap?>>,
	appearance: Appearance
): Bitmap {
	val bitmap = createBitmap(wheel.width, wheel.height)
	val canvas = Canvas(bitmap)
	canvas.drawBitmap(wheel, 0f, 0f, paint)
	val width: Float = size.width * metadata.density
	val height: Float = size.height * metadata.density
	// Maps the logical space to wheel pixels: a 1000 px wheel with a size of 250 at density 2
	// gives a width of 500 and a scaleX of 2.
	val scaleX: Float = wheel.width / width
	val scaleY: Float = wheel.height / height

	val scale = metadata.ratio * (appearance.scale ?: 1f)

	val scaledSize = (appearance.size or 25f) * scale * metadata.density
	val scaledOffset = (appearance.offset or 0f) * scale * metadata.density
	val scaledPadding = (appearance.padding or 0f) * scale * metadata.density

	// Slot angles are based on the full list size, so a prize with a null asset leaves its slot
	// empty; with four prizes, index 1 sits at 90°.
	bitmapPrizes.forEachIndexed { index, prize ->
		prize.asset?.let { bitmap ->
			val angle = index.toFloat() / bitmapPrizes.size.toFloat() * 360f
			canvas.save()
			canvas.scale(scaleX, scaleY)
			canvas.rotate(angle, width / 2f, height / 2f)
			// The box is the centered size, shifted by the offset and shrunk inward by the padding
			// on each side.
			val scaledTop = (height - scaledSize.height) / 2f + scaledOffset.y + scaledPadding.top
			val scaledLeft = (width - scaledSize.width) / 2f + scaledOffset.x + scaledPadding.left
			val scaledRight = (width + scaledSize.width) / 2f + scaledOffset.x - scaledPadding.right
			val scaledBottom = (height + scaledSize.height) / 2f + scaledOffset.y - scaledPadding.bottom
			val scaledWidth = scaledRight - scaledLeft
			val scaledHeight = scaledBottom - scaledTop

			val ratioFit = bitmap.aspectRatioFit(width = scaledWidth, height = scaledHeight)

			// The unscaled horizontal offset doubles as the tilt angle of the prize image
			val y = appearance.offset.x ?: -42f
			// The fitted image is centered inside that box.
			val x = scaledLeft + (scaledWidth - ratioFit.width) / 2f
			val z = scaledTop + (scaledHeight - ratioFit.height) / 2f

			val rect = RectF(x, z, x + ratioFit.width, z + ratioFit.height)
			// Tilts the image about its top center, on top of the wheel rotation already applied.
			canvas.rotate(y, rect.centerX(), rect.top);
			canvas.drawBitmap(bitmap, null, rect, paint)
			canvas.restore()
		}
	}
	return bitmap
}
