package com.lorvetor.tappsdk.core.octopus.foundation.dp

/**
 * Strongly-typed `dp` — wrap the raw `Float` in an inline value class
 * so a function that accepts a `Float` will not accept a `dp` value directly, and vice versa.
 *
 * [dp] is the canonical conversion helper — `10.dp`, `(8.5f).dp`.
 */
public val Int.dp: OctopusDP get() = OctopusDP(toFloat())

/**
 * See [dp].
 */
public val Float.dp: OctopusDP get() = OctopusDP(value = this)

/**
 * See [dp].
 */
public val Double.dp: OctopusDP get() = OctopusDP(toFloat())
