/*
 * A read-only view of a playable state: its widget type, cooldown and current stage, with no way
 * to change them.
 */
package com.lorvetor.tappsdk.playable.providers.states.interfaces

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

interface AccessiblePlayableState {
    val type: WidgetType
    val cooldown: Long
    val rawValue: PlayableStateRawValue
}
