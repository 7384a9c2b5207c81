package com.lorvetor.tappsdk.core.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Build
import android.util.SizeF
import java.io.ByteArrayOutputStream

/**
 * Returns the size of this [Bitmap] in megabytes (MB).
 *
 * This extension converts the bitmap's `byteCount` (which represents the memory used by the bitmap's pixel data)
 * into megabytes by dividing by 1 MB (1,048,576 bytes).
 *
 * @return The size of the bitmap in megabytes as a float.
 */
internal fun Bitmap.mb(): Float {
    // Example: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, about 3.81 MB.
    return byteCount / (1024f * 1024f)
}

/**
 * Returns the center point of this [Bitmap].
 *
 * This extension computes the center based on the bitmap's `width` and `height`.
 *
 * @return A [PointF] representing the center coordinates (width / 2, height / 2).
 */
internal fun Bitmap.center(): PointF = PointF(width / 2f, height / 2f)

/**
 * Scales the bitmap to fill the specified [size], preserving aspect ratio (fill/cover mode).
 *
 * This overload takes a [size] parameter and internally calls `scaledToFill(null, size.width)`.
 *
 * @param size The target size as a [SizeF] (width and height).
 * @return A [SizeF] with the scaled bitmap's dimensions.
 */
internal fun Bitmap.scaledToFill(size: SizeF): SizeF = scaledToFill(null, size.width)

/**
 * Calculates the width to scale this [Bitmap] so it fits within a given [targetHeight],
 * preserving the aspect ratio.
 *
 * This is typically used in "aspect fit" scenarios where you scale down based on height
 * to ensure the bitmap does not exceed a certain vertical limit.
 *
 * Formula:
 *   `targetWidth = targetHeight * (originalWidth / originalHeight)`
 *
 * @param targetHeight The maximum height in pixels.
 * @return The corresponding width in pixels to maintain the aspect ratio within that height.
 */
internal fun Bitmap.aspectFitRatioWidth(targetHeight: Float): Float {
    // Example: a 400x200 bitmap with targetHeight 100 gives 200. A zero height yields Infinity or
    // NaN.
    val aspectRatio = width.toFloat() / height.toFloat()
    return targetHeight * aspectRatio
}

/**
 * Calculates the scaling factor required to "aspect fill" within the given frame,
 * then returns the scaled dimensions.
 *
 * The larger of the width and height scale factors is used, so the frame is fully covered
 * (the other dimension may overflow).
 *
 * @param fitWidth The target width to fill.
 * @param fitHeight The target height to fill. If null, [fitWidth] is used as the max length.
 * @return A [SizeF] representing the scaled dimensions.
 */
internal fun Bitmap.aspectFill(
    fitWidth: Float,
    fitHeight: Float?
): SizeF {
    // The larger scale makes the frame fully covered. Example: 200x100 into 100x100 gives scales
    // 0.5 and 1.0, so the result is 200x100. A null fitHeight treats the frame as a square.
    val scale = maxOf(fitWidth / width, (fitHeight ?: fitWidth) / height)
    return SizeF(width * scale, height * scale)
}

/**
 * Converts this [Bitmap] to WebP-encoded [ByteArray] using the provided [quality] setting (0..100).
 *
 * For API 30+, uses [Bitmap.CompressFormat.WEBP_LOSSY]; otherwise uses [Bitmap.CompressFormat.WEBP].
 *
 * @param quality Compression quality in the range [0..100]. Lower values result in more compression.
 * @return A [ByteArray] containing WebP-encoded image data.
 */
internal fun Bitmap.toWebpBytes(quality: Int): ByteArray {
    // Coerce quality to valid range
    val q = quality.coerceIn(0, 100)
    // CompressFormat.WEBP is deprecated from API 30 on, where WEBP_LOSSY is used instead.
    val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Bitmap.CompressFormat.WEBP_LOSSY
    } else {
        Bitmap.CompressFormat.WEBP
    }
    // Closing a ByteArrayOutputStream has no effect, so the bytes can still be read. If compress
    // writes nothing, an empty array is returned.
    return ByteArrayOutputStream().use { stream ->
        this.compress(format, q, stream)
        stream.toByteArray()
    }
}

/**
 * Rotates this [Bitmap] by the specified [angleDegrees], around its center.
 *
 * The [angleDegrees] is normalized to [0..360] through [wrap360]. If the result is zero degrees,
 * the original [Bitmap] is returned unmodified.
 *
 * @param angleDegrees The rotation angle in degrees. The value may be negative or greater than 360,
 *                     and will be normalized to 0..360.
 * @return The rotated [Bitmap], or the same [Bitmap] if no rotation is needed.
 */
internal fun Bitmap.rotate(angleDegrees: Float): Bitmap {
    // Example: -90 becomes 270 and 720 becomes 0. At 0 the same instance is returned, so recycling
    // the result also recycles the input.
    val normalized = angleDegrees.wrap360
    if (normalized == 0f) {
        return this
    }

    // The output keeps the original width and height. At angles other than 0 and 180, corners of a
    // non-square bitmap fall outside and are cut, and the uncovered areas stay transparent.
    val rotatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(rotatedBitmap)
    val center = center()

    // Translate, rotate, then translate back, so the rotation pivots on the bitmap's center rather
    // than its top-left corner.
    canvas.translate(center.x, center.y)
    canvas.rotate(normalized)
    canvas.save()
    canvas.translate(-center.x, -center.y)
    canvas.drawBitmap(this, 0f, 0f, null)
    canvas.restore()

    return rotatedBitmap
}

/**
 * Compresses this [Bitmap] by re-encoding it at the specified [quality]
 * using [Bitmap.CompressFormat.WEBP], then decodes the resulting bytes back into a new [Bitmap].
 *
 * Note that after decompression, pixel data may no longer retain its exact original values.
 *
 * @param quality The WebP compression quality in the range [0..100].
 * @return A new, compressed [Bitmap].
 */
internal fun Bitmap.compress(quality: Int): Bitmap {
    // Unlike toWebpBytes, quality is not coerced here and CompressFormat.WEBP is used on every API
    // level.
    val stream = ByteArrayOutputStream()
    // Compress this to an in-memory WebP
    this.compress(Bitmap.CompressFormat.WEBP, quality, stream)
    // Convert the compressed stream into a byte array
    val byteArray = stream.toByteArray()
    // Decode the compressed bytes back into a new Bitmap
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

/**
 * Scales this [Bitmap] so that it fills a square container of side [width], preserving aspect ratio ("cover" mode).
 *
 * If the container is wider than this bitmap's aspect ratio, scaling matches the container's width;
 * otherwise, it matches the container's height.
 *
 * @param height If not null, used as the resulting height instead of the scaled one.
 * @param width The side length of the square container in pixels.
 * @return A [SizeF] representing the scaled dimensions that will fill the container.
 */
internal fun Bitmap.scaledToFill(
    height: Float?,
    width: Float
): SizeF {
    // The container is always width x width, so aspect is 1. Example: 200x100 with width 50 gives
    // imageAspect 2 and scale 50/100 = 0.5, so the result is 100x50, covering 50x50. A non-null
    // height replaces only the reported height and never affects the scale.
    val container = SizeF(width, width)
    val aspect = container.width / container.height
    val imageAspect = this.width.toFloat() / this.height.toFloat()

    val scale = if (aspect > imageAspect) {
        container.width / this.width
    } else {
        container.height / this.height
    }
    val newWidth = this.width * scale
    val newHeight = this.height * scale
    return SizeF(newWidth, height ?: newHeight)
}

/**
 * Calculates new dimensions for this [Bitmap] to fit within the specified [width] and [height],
 * preserving the [Bitmap]'s original aspect ratio. If the image is relatively wider than the bounds,
 * the width is prioritized; otherwise, the height is prioritized.
 *
 * @param width The maximum width in pixels.
 * @param height The maximum height in pixels.
 * @return A [SizeF] containing the scaled width and height that fit within the given bounds.
 */
internal fun Bitmap.aspectRatioFit(width: Float, height: Float): SizeF {
    val aspectRatio = this.width.toFloat() / this.height.toFloat()
    val newWidth: Float
    val newHeight: Float

    // Example: 400x200 into 100x100 gives a ratio of 2, which is greater than 1, so the result is
    // 100x50.
    if (aspectRatio > width / height) {
        newWidth = width
        newHeight = newWidth / aspectRatio
    } else {
        newHeight = height
        newWidth = newHeight * aspectRatio
    }
    return SizeF(newWidth, newHeight)
}

/**
 * Wraps this [Float] angle into the [0..360] range.
 * Useful when rotating bitmaps, so the angle is always positive
 * and within one full rotation.
 *
 * @return The normalized angle in degrees (0..360).
 */
internal val Float.wrap360: Float get() = ((this % 360f) + 360f) % 360f
