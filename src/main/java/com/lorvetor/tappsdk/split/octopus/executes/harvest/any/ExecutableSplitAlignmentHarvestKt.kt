/*
 * Derives metadata for one half of a split widget. It scales the constant size to fit within the
 * widget's reported size while keeping its aspect ratio, then halves the fitted width.
 */
package com.lorvetor.tappsdk.split.octopus.executes.harvest.any

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget

internal fun SplitAppWidget.splitMetadata(context: Context): OctopusMetadata? {
    return (this as OctopusAppWidgetMetadata).metadata(context)?.let { data ->
        val widthScreen = data.width
        val heightScreen = data.height
        val hidden = data.constant.height
        val width = data.constant.width

        // Fit the constant size into the widget keeping its aspect ratio
        val scale = minOf(heightScreen / hidden, widthScreen / width)
        val widthUsed = minOf(widthScreen, width * scale)
        val heightUsed = minOf(heightScreen, hidden * scale)

        val fitted = data.reflection(widthUsed, heightUsed)

        // Each side of the split takes half of the fitted width
        val heightHeader = fitted.height * 1.0f
        val widthHeader = fitted.width * 0.5f

        fitted.reflection(widthHeader, heightHeader)
    }
}
