/*
 * Counts the app widget instances placed for a given PlayableAppWidget subclass and derives an
 * enabled or disabled flag from that count. All three methods are synchronized on the same
 * instance, and both flags simply compare the count with zero.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.info

import android.appwidget.AppWidgetManager
import android.content.Context

import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

class GlobalPlayableWidgetInfo {

    @Synchronized
    internal fun isEnabled(context: Context, playable: Class<out PlayableAppWidget>) =
        (numberOfWidgets(context, playable) != 0)

    @Synchronized
    internal fun isDisabled(context: Context, playable: Class<out PlayableAppWidget>) =
        (numberOfWidgets(context, playable) == 0)

    @Synchronized
    internal fun numberOfWidgets(context: Context, playable: Class<out PlayableAppWidget>): Int {
        // Calls init on the class and reads its metadata for this context; with no metadata the
        // count is 0, so isDisabled returns true.
        val metadata = playable.init().metadata(context) ?: return 0
        // Asks AppWidgetManager for the ids bound to the metadata's provider component, so two
        // placed widgets give 2.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(metadata.component(context)).size
    }
}
