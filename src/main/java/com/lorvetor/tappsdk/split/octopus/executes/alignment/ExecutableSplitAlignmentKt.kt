/*
 * Narrows an OctopusAppWidget to SplitAppWidget and returns null for any other widget type.
 */
package com.lorvetor.tappsdk.split.octopus.executes.alignment

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget

internal fun OctopusAppWidget.toSplit(): SplitAppWidget? {
    return when (this) {
        is SplitAppWidget -> this
        else -> null
    }
}
