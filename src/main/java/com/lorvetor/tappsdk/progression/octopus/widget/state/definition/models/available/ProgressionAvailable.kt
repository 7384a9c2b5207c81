package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.available

import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Mutable so Available can set them after its primary constructor runs. Serializable, so that a
 * stored Available keeps its day and streaks; the streak, which holds bitmaps, is not stored.
 */
@Serializable
open class ProgressionAvailable {
    @Transient
    internal var streak: Streak? = null
    internal var streaks: Streaks? = null
    internal var currentDay: Int = 0

    internal val day: Int
        get() = currentDay
}
