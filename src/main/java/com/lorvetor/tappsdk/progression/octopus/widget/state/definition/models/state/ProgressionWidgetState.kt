/*
 * Defines the serializable widget states, Loading and Available, each with a default uuid from
 * uuidString. Available holds inherited mutable day and streak fields; update changes them in
 * place, while reflect builds a new instance with a new uuid.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state

import com.lorvetor.tappsdk.core.global.uuidString
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.available.ProgressionAvailable
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.loading.ProgressionLoading
import kotlinx.serialization.Serializable

@Serializable
sealed interface ProgressionWidgetState {

    val uuid: String

    @Serializable
    data class Loading(override val uuid: String = uuidString()) : ProgressionLoading(), ProgressionWidgetState {

        // Never equal to any other instance, including itself.
        override fun equals(other: Any?): Boolean {
            return false
        }

        /**
         * Every Loading hashes alike, from its class rather than its uuid.
         */
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }

    @Serializable
    data class Available(override val uuid: String = uuidString()) : ProgressionAvailable(),
        ProgressionWidgetState {

        /**
         * Chains to the primary constructor for a new uuid, then fills the inherited fields.
         */
        internal constructor(currentDay: Int, streak: Streak?, streaks: Streaks?) : this() {
            this.streak = streak
            this.streaks = streaks
            this.currentDay = currentDay
        }

        /**
         * Mutates this instance and returns it, so its uuid is kept.
         */
        internal fun update(
            currentDay: Int,
            streak: Streak?,
            streaks: Streaks?
        ): Available = apply {
            this.streak = streak
            this.streaks = streaks
            this.currentDay = currentDay
        }

        internal fun isEmpty(): Boolean {
            // Streak is @Transient in ProgressionAvailable, so a deserialized Available stays
            // empty until update sets it.
            return streak == null || streaks == null
        }

        internal fun reflect(): Available {
            // Gets a new uuid but shares the same streak and streaks references.
            return Available(currentDay, streak, streaks)
        }

        // Never equal to any other instance, including itself.
        override fun equals(other: Any?): Boolean {
            return false
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }

    }

}
