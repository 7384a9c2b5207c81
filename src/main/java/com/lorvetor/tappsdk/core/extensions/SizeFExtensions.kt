/*
 * Read-only size helpers for SizeF, giving the smaller or larger side and copies scaled on one or
 * both axes.
 */
package com.lorvetor.tappsdk.core.extensions

import android.util.SizeF

import kotlin.math.max
import kotlin.math.min

val SizeF.minimum: Float get() = min(height, width)
val SizeF.maximum: Float get() = max(height, width)

fun SizeF.heightScale(value: Float): SizeF {
    return SizeF(width, height * value)
}

fun SizeF.widthScale(value: Float): SizeF {
    return SizeF(width * value, height)
}

/**
 * Scales both sides, so SizeF(100, 50).scale(2f) gives 200 by 100.
 */
fun SizeF.scale(value: Float): SizeF = widthScale(value).heightScale(value)
