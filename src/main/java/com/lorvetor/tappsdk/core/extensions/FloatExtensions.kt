package com.lorvetor.tappsdk.core.extensions

import android.util.SizeF

/**
 * Returns a [SizeF] instance from this [Float] instance.
 *
 * For example: `sizeF = float.toSize()`
 */
public inline fun Float.toSize(): SizeF {
    return SizeF(this, this)
}

/**
 * Turn 360 into 0 and as the numbers increase i.e. 361, it will reset to
 * zero and continue.
 */
public inline fun Float.truncating(): Float {
    // The sign is kept. 725f gives 5f, 360f gives 0f, and -30f stays -30f, not 330f.
    return truncatingRemainder(360.0f)
}

/**
 * Compute the remainder of dividing this [Float] by another value.
 *
 * The result has the same sign as `this` and its absolute value
 * is less than the absolute value of the [dividingBy]
 */
public inline fun Float.truncatingRemainder(dividingBy: Float): Float {
    // Float % follows the IEEE remainder of truncated division, so dividingBy 0 gives NaN.
    return this % dividingBy
}

/**
 * Returns the [Float] value if this float is present otherwise the [other] default float value.
 */
public inline infix fun Float?.or(other: Float): Float {
    return this ?: other
}

/**
 * Returns the [Float] value 0.0f
 */
public inline val Float.Companion.zero: Float
    get() = 0.0.toFloat()
