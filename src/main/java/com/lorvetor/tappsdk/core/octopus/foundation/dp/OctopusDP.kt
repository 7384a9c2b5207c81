package com.lorvetor.tappsdk.core.octopus.foundation.dp

import android.content.Context
import android.util.TypedValue

/**
 * Strongly-typed density-independent pixel.
 */
@JvmInline
value class OctopusDP(
    /**
     * The raw `dp` value the wrapper carries.
     */
    val value: Float,
) {
    /**
     * The size of the [value] expressed in whole pixels, truncated from [dimension].
     */
    internal fun px(context: Context): Int = dimension(context).toInt()

    /**
     * The raw [value] expressed in pixels for the display metrics of [context].
     */
    internal fun dimension(context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
