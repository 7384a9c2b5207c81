package com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.available

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import kotlinx.serialization.Serializable

/**
 * Serializable, so that a stored Available keeps its day and config.
 */
@Serializable
open class PlayableAvailable {
    internal var currentDay: Int = 1
    internal var widgetConfig: WidgetConfig? = null

    /**
     * Read-only view of currentDay; days count from 1.
     */
    internal val day: Int
        get() = currentDay
}
