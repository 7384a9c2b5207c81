/*
 * A serializable record of one day's playable state, stored under underscore-prefixed keys. Only
 * the stage can change after creation. next moves it one step around the cycle, update sets it
 * directly, and both return the new stage.
 */
package com.lorvetor.tappsdk.playable.providers.states.models.state

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.enums.next
import com.lorvetor.tappsdk.playable.providers.states.interfaces.AccessiblePlayableState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlayableState(
    @SerialName("_day") private val _day: Int,
    @SerialName("_type") private val _type: WidgetType,
    @SerialName("_cooldown") private val _cooldown: Long,
    @SerialName("_rawValue") private var _rawValue: PlayableStateRawValue
) : AccessiblePlayableState {

    /**
     * Fresh states always begin at Start, while the primary constructor accepts any stored stage.
     */
    constructor(day: Int, type: WidgetType, cooldown: Long) : this(
        _day = day,
        _type = type,
        _cooldown = cooldown,
        _rawValue = PlayableStateRawValue.Start
    )

    override val type: WidgetType get() = _type
    override val cooldown: Long get() = _cooldown
    override val rawValue: PlayableStateRawValue get() = _rawValue

    /**
     * Example: a state at Collect becomes Start and returns Start.
     */
    internal fun next(): PlayableStateRawValue {
        _rawValue = rawValue.next()
        return rawValue
    }

    internal fun update(rawValue: PlayableStateRawValue): PlayableStateRawValue {
        _rawValue = rawValue
        return rawValue
    }
}
