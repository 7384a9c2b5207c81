/*
 * Helpers that fill null Offset coordinates, scale them, or convert them to pixels.
 */
@file:JvmName("OffsetKt")

package com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset

infix fun Offset<Float?>.or(defaultValue: Float): Offset<Float> =
    Offset(x ?: defaultValue, y ?: defaultValue)

/**
 * Null coordinates stay null, so or can fill them after scaling.
 */
fun Offset<Float?>.timesOrNull(value: Float): Offset<Float?> =
    Offset(x?.times(value), y?.times(value))

operator fun Offset<Float>.times(value: Float): Offset<Float> =
    Offset(x * value, y * value)

/**
 * Multiplies both coordinates by density, so (2, 3) at density 2.5 becomes (5, 7.5).
 */
fun Offset<Float>.toPx(density: Float): Offset<Float> {
    return Offset(x = this.x * density, y = this.y * density)
}
