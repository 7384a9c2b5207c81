/*
 * Models a serializable playable widget state as a sealed pair of Loading and Available variants,
 * each with a uuid that defaults to a freshly generated string. Available carries a current day
 * and an optional widget config from its base class, which update changes in place and reflect
 * copies into a new instance.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state

import com.lorvetor.tappsdk.core.global.uuidString
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.available.PlayableAvailable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.loading.PlayableLoading
import kotlinx.serialization.Serializable

@Serializable
sealed interface PlayableDefinition {
    val uuid: String

    @Serializable
    data class Loading(override val uuid: String = uuidString()) : PlayableLoading(), PlayableDefinition {

        // Instances never compare equal to anything, including themselves.
        override fun equals(other: Any?): Boolean = false

        /**
         * The hash depends only on the class, so every Loading instance shares one hash code.
         */
        override fun hashCode(): Int = javaClass.hashCode()
    }

    @Serializable
    data class Available(override val uuid: String = uuidString()) : PlayableAvailable(), PlayableDefinition {

        /**
         * The uuid comes from the primary constructor's default, so Available(3, null) gets a new
         * uuid, day 3, and reports isEmpty as true.
         */
        constructor(currentDay: Int, widgetConfig: WidgetConfig?) : this() {
            this.currentDay = currentDay
            this.widgetConfig = widgetConfig
        }

        /**
         * Only the config decides emptiness; currentDay is ignored.
         */
        internal fun isEmpty(): Boolean = widgetConfig == null

        // Creates a new instance carrying the same day and config.
        internal fun reflect(): Available = Available(currentDay, widgetConfig)

        /**
         * This mutates and returns the same object, keeping its uuid, whereas reflect yields a new
         * uuid.
         */
        internal fun update(day: Int, config: WidgetConfig?): Available = apply {
            currentDay = day
            widgetConfig = config
        }

        // Instances never compare equal to anything, including themselves.
        override fun equals(other: Any?): Boolean = false

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
