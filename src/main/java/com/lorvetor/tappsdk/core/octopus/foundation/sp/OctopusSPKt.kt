package com.lorvetor.tappsdk.core.octopus.foundation.sp

/**
 * Wraps the number as an [OctopusSP] — `14.sp`, `(12.5f).sp`.
 */
public val Int.sp: OctopusSP get() = OctopusSP(toFloat())

/**
 * See [sp].
 */
public val Float.sp: OctopusSP get() = OctopusSP(value = this)

/**
 * See [sp].
 */
public val Double.sp: OctopusSP get() = OctopusSP(toFloat())
