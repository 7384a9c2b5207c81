/*
 * Describes a time window between two epoch-millisecond instants and, on every read, derives the
 * remaining time as hours, minutes and seconds, plus elapsed and remaining fractions measured
 * against the current clock.
 */
package com.lorvetor.tappsdk.playable.providers.states.models.unavailable

import com.lorvetor.tappsdk.core.extensions.ceil
import java.util.Date
import kotlin.math.max
import kotlinx.serialization.Serializable

@Serializable
public data class PlayableUnavailableState(
    val from: Long,
    val to: Long
) {

    public constructor() : this(Date().time, Date().time)

    internal val hours: Long get() = remainingSeconds / 3600
    /**
     * With 3725 remaining seconds, hours is 1, minutes is 2 and seconds is 5.
     */
    internal val minutes: Long get() = (remainingSeconds % 3600) / 60
    internal val seconds: Long get() = remainingSeconds % 60

    internal val isActive: Boolean get() = remainingMillis.ceil > 0

    internal val totalMillis: Long get() = max(0, to - from)
    internal val totalSeconds: Long get() = totalMillis / 1000

    internal val remainingMillis: Long get() = max(0, to - Date().time)
    internal val remainingSeconds: Long get() = remainingMillis / 1000

    internal val elapsedFraction: Float
        get() = (1f - remainingFraction).coerceIn(0f, 1f)

    /**
     * A zero-length or inverted window yields 0 here, so elapsedFraction becomes 1.
     */
    internal val remainingFraction: Float
        get() = if (totalMillis <= 0) 0f
        else (remainingMillis.toDouble() / totalMillis.toDouble()).coerceIn(0.0, 1.0).toFloat()

}
