/*
 * Sealed, serializable split state that is either Loading or Available. Available carries the
 * left, right and config fields inherited from SplitAvailableDefinition. It can copy them from
 * another definition, take them as explicit values, or have them replaced later through update.
 */
package com.lorvetor.tappsdk.split.octopus.definition.models.any

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.definition.models.SplitAvailableDefinition
import com.lorvetor.tappsdk.split.octopus.definition.models.SplitLoadingDefinition

import kotlinx.serialization.Serializable

@Serializable
internal sealed interface SplitDefinition {

    @Serializable
    class Loading() : SplitLoadingDefinition(), SplitDefinition {
        /**
         * All Loading instances share one hash code, which is taken from the class.
         */
        override fun hashCode(): Int = javaClass.hashCode()

        // Instances never compare equal, not even to themselves.
        override fun equals(other: Any?): Boolean = false
    }

    @Serializable
    class Available() : SplitAvailableDefinition(), SplitDefinition {

        /**
         * Copies the three field references, so the widget and config objects themselves are
         * shared with the source.
         */
        constructor(available: SplitAvailableDefinition) : this() {
            this.left = available.left
            this.right = available.right
            this.config = available.config
        }

        constructor(left: WidgetConfig?, right: WidgetConfig?, config: SplitConfig?) : this() {
            this.left = left
            this.right = right
            this.config = config
        }

        override fun hashCode(): Int = javaClass.hashCode()

        // Instances never compare equal, not even to themselves.
        override fun equals(other: Any?): Boolean = false

        /**
         * Replaces all three fields in place, so a null argument clears that value instead of
         * keeping the old one.
         */
        internal fun update(left: WidgetConfig?, right: WidgetConfig?, config: SplitConfig?) {
            this.left = left
            this.right = right
            this.config = config
        }
    }

}
