/*
 * Describes a split alignment state as read-only values: its raw state value, the widget type it
 * applies to, and a cooldown held as a Long.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states.sources

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

internal interface AccessibleSplitAlignmentState {

    // region Variables
    val rawValue: SplitAlignmentStateRawValue
    val type: WidgetType
    val cooldown: Long
    // endregion
}
