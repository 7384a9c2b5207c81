/*
 * Mutable, serializable alignment state for one widget type, holding a day, a cooldown and the
 * current stage. The stage starts at Start and either moves one step along the Start,
 * PerformAndCollect, Collect loop through next() or is set to any stage through update(). Other
 * code reads it through the read-only properties of AccessibleSplitAlignmentState.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states.models.state

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.next
import com.lorvetor.tappsdk.split.providers.alignment.states.sources.AccessibleSplitAlignmentState
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class SplitAlignmentState(
    private var _day: Int,
    private var _type: WidgetType,
    private var _cooldown: Long
) : AccessibleSplitAlignmentState {
    /**
     * WidgetType of this state
     */
    override val type: WidgetType get() = _type

    /**
     * Cooldown
     */
    override val cooldown: Long get() = _cooldown

    /**
     * Raw value
     */
    @Required
    private var _rawValue: SplitAlignmentStateRawValue = SplitAlignmentStateRawValue.Start
    override val rawValue: SplitAlignmentStateRawValue get() = _rawValue

    /**
     * Updates the split alignment state raw value
     */
    internal fun next(): SplitAlignmentStateRawValue {
        // For example, Collect becomes Start, and the new stage is returned.
        _rawValue = rawValue.next()
        return _rawValue
    }

    /**
     * Updates the split alignment state raw value
     */
    internal fun update(rawValue: SplitAlignmentStateRawValue): SplitAlignmentStateRawValue {
        this._rawValue = rawValue
        return rawValue
    }
}
