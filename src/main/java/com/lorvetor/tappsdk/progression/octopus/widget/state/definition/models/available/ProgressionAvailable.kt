package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.available

import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

/**
 * Mutable so Available can set them after its primary constructor runs.
 */
open class ProgressionAvailable {
    internal var streak: Streak? = null
    internal var streaks: Streaks? = null
    internal var currentDay: Int = 0

    internal val day: Int
        get() = currentDay
}
