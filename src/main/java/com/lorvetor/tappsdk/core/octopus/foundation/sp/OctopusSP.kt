package com.lorvetor.tappsdk.core.octopus.foundation.sp

import android.content.Context
import android.util.TypedValue

/**
 * Strongly-typed scalable pixel.
 *
 * Wrap the raw `Float` in an inline value class so a function that accepts a `Float` will not accept a
 * `sp` directly, and vice versa.
 */
@JvmInline
public value class OctopusSP(
    /**
     * The raw `sp` value the wrapper carries.
     */
    public val value: Float,
) {
    /**
     * The raw [value] expressed in pixels for the display metrics of [context].
     */
    internal fun dimension(context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.resources.displayMetrics)
}
