/*
 * Narrows a generic OctopusAppWidget to ProgressionAppWidget, returning null for any other widget
 * type so callers can log and stop.
 */
package com.lorvetor.tappsdk.progression.octopus.actions.progression.any

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget

internal fun OctopusAppWidget.toProgression(): ProgressionAppWidget? {
    return if (this is ProgressionAppWidget) {
        this
    } else {
        return null
    }
}
