package com.lorvetor.tappsdk.core.extensions

/**
 * Returns 360.0f degrees divided by this value, or 0.0f when this value is not positive.
 */
public inline fun Int.angle(): Float = this.takeIf { it > 0 }?.let { 360.0f / it.toFloat() } or 0.0f
