/*
 * Returns the same widget typed as PlayableAppWidget, or null for any other widget type.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.playable.any

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal fun OctopusAppWidget.toPlayable(): PlayableAppWidget? = when (this) {

    is PlayableAppWidget -> this

    else -> null
}
