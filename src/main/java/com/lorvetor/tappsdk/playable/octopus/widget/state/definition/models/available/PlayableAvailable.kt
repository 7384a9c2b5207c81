package com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.available

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

open class PlayableAvailable {
    internal var currentDay: Int = 1
    internal var widgetConfig: WidgetConfig? = null

    /**
     * Read-only view of currentDay; days count from 1.
     */
    internal val day: Int
        get() = currentDay
}
