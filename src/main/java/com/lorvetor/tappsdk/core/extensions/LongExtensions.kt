package com.lorvetor.tappsdk.core.extensions

import java.util.Date

/**
 * These seconds in milliseconds: 60 gives 60000.
 */
public fun Long.secondsToMillis(): Long = this * 1000L

/**
 * Milliseconds left from now until this wall-clock time in milliseconds, never below 0, in the
 * same unit as the countdown ticks.
 */
public val Long.mono: Long get() = (this - Date().time).coerceAtLeast(0L)

/**
 * A [Date] at these milliseconds.
 */
public fun Long.toDate(): Date = Date(this)

/**
 * Whole seconds in these milliseconds, rounded up: 1 ms gives 1, 0 gives 0.
 */
public val Long.ceil: Long get() = kotlin.math.ceil(this / 1000.0).toLong()
