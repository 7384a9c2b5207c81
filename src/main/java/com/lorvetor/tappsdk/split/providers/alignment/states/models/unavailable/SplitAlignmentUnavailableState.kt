/*
 * Models a time window from `from` to `to` in epoch milliseconds and reports how much of it is
 * left against the current clock. Every remaining-based property reads Date() again, so two
 * successive reads can differ slightly.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states.models.unavailable

import com.lorvetor.tappsdk.core.extensions.ceil

import java.util.Date

import kotlinx.serialization.Serializable

@Serializable
internal data class SplitAlignmentUnavailableState(
    val from: Long,
    val to: Long
) {

    /**
     * Both ends are set to now, which gives a window with no remaining time.
     */
    constructor() : this(Date().time, Date().time)

    /**
     * For example, 3,725,000 ms remaining is 3725 s, which gives 1 hour, 2 minutes and 5 seconds.
     */
    internal val hours: Long
        get() {
            return remainingSeconds / 3600
        }

    internal val minutes: Long
        get() {
            return (remainingSeconds % 3600) / 60
        }

    internal val seconds: Long
        get() {
            return remainingSeconds % 60
        }

    internal val isActive: Boolean
        get() {
            return remainingMillis.ceil > 0L
        }

    internal val totalMillis: Long
        get() = maxOf(0L, to - from)

    internal val totalSeconds: Long
        get() = totalMillis / 1000

    internal val remainingMillis: Long
        get() = maxOf(0L, to - Date().time)

    internal val remainingSeconds: Long
        get() = remainingMillis / 1000

    internal val elapsedFraction: Float
        get() = (1f - remainingFraction).coerceIn(0f, 1f)

    internal val remainingFraction: Float
        get() {
            // A window with zero or negative length reports 0 here, so elapsedFraction becomes 1.
            if (totalMillis <= 0L) return 0f
            // For example, 15,000 ms left of 60,000 gives 0.25, and elapsedFraction is then 0.75.
            val fraction = remainingMillis.toDouble() / totalMillis.toDouble()
            return fraction.coerceIn(0.0, 1.0).toFloat()
        }
}
