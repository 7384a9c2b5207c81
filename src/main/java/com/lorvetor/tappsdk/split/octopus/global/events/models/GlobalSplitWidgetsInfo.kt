package com.lorvetor.tappsdk.split.octopus.global.events.models

import com.lorvetor.tappsdk.TappSplitInfo

/**
 * Equality on count and enabled decides whether GlobalSplitWidgetEvents.update publishes a new
 * value.
 */
data class GlobalSplitWidgetsInfo(


        /** The [Int] value of how many of this [GlobalSplitWidgetsInfo] is visible */
        val count: Int,

        /** [Boolean] value that checks if the current [GlobalSplitWidgetsInfo] is allowed to appear */
        var enabled: Boolean

) : TappSplitInfo {

        /**
         * This is an alias of count for TappSplitInfo readers.
         */
        override val numberOfWidgets: Int
                get() = this.count

        override val isEnabled: Boolean
                get() = this.enabled

}
