package com.lorvetor.tappsdk.split.octopus.global.events.info

import android.appwidget.AppWidgetManager
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import kotlin.jvm.Synchronized

/** General Functions to get [GlobalSplitWidgetInfo] and [OctopusMetadata] */
@Suppress("MemberVisibilityCanBePrivate")
internal class GlobalSplitWidgetInfo {

    /***
     * Get the [AppWidgetManager]
     * @param context Context
     * @return [AppWidgetManager]
     */
    private fun manager(context: Context): AppWidgetManager {
        return AppWidgetManager.getInstance(context)
    }

    /***
     * Get the [OctopusMetadata]
     * @param context Context
     * @param clazz Class<out [OctopusAppWidget]
     * @return [OctopusMetadata]
     */
    private fun metadata(context: Context, clazz: Class<out OctopusAppWidget>): OctopusMetadata? {
        // A null result means the class has no metadata and is counted as having no widgets.
        return clazz.init().metadata(context)
    }

    /***
     * Check if any widgets for this class are visible
     * @param context Context
     * @param clazz Class<out [OctopusAppWidget]
     * @return [Boolean]
     */
    @Synchronized internal fun isEnabled(context: Context, clazz: Class<out OctopusAppWidget>): Boolean {
        // Each call runs a new widget query rather than reusing an earlier count.
        return numberOfWidgets(context = context, clazz = clazz) != 0
    }

    /***
     * Check if no widgets for this class are visible
     * @param context Context
     * @param clazz Class<out [OctopusAppWidget]
     * @return [Boolean]
     */
    @Synchronized internal fun isDisabled(context: Context, clazz: Class<out OctopusAppWidget>): Boolean {
        return numberOfWidgets(context = context, clazz = clazz) == 0
    }

    /***
     * Get the number of currently visible widgets for this class
     * @param context Context
     * @param clazz Class<out [OctopusAppWidget]
     * @return [Int]
     */
    @Synchronized internal fun numberOfWidgets(context: Context, clazz: Class<out OctopusAppWidget>): Int {
        val metadata = metadata(context = context, clazz = clazz)
        if (metadata != null) {
            // This counts the placed instances of the provider component. For example, two copies
            // on the home screen give 2, and none give 0.
            return manager(context).getAppWidgetIds(metadata.component(context)).size
        } else {
            // Without metadata there is no component to query, so the class counts as having zero
            // widgets.
            return 0
        }
    }

}
