/*
 * Extension helpers for Size values that fill null dimensions with defaults, clamp them, scale
 * them and convert them to Android SizeF.
 */
@file:JvmName("AppearanceKt")

package com.lorvetor.tappsdk.playable.models.widget.config.common.appearance

import android.util.SizeF

import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

import kotlin.math.max

fun Size<Float>.toSizeF(): SizeF = SizeF(width, height)

infix fun Size<Float?>.or(defaultValue: Float): Size<Float> =
    Size(width ?: defaultValue, height ?: defaultValue)

fun Size<Float?>.or(defaultWidth: Float, defaultHeight: Float): Size<Float> =
    Size(width ?: defaultWidth, height ?: defaultHeight)

/**
 * Raises each dimension to at least value, so Size(2, 8).max(5) gives Size(5, 8).
 */
fun Size<Float>.max(value: Float): Size<Float> =
    Size(max(value, width), max(value, height))

operator fun Size<Float>.times(value: Float): Size<Float> =
    Size(width * value, height * value)
