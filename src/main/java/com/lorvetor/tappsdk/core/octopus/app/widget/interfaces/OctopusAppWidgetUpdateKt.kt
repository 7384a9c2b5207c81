/*
 * Pushes views through AppWidgetManager to every widget of the provider named in stored metadata.
 * Both public paths read the metadata first and do nothing when it is missing. They pass content
 * through set with the save flag, then to the private update, and retry once with provideFallback
 * if that throws. The first overload builds content itself under a per-class lock, while the
 * second takes content that is already built.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.set
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

fun OctopusAppWidgetUpdate.update(
        context: Context,
        save: Boolean = true
) { synchronized(javaClass) {
    // One build and push at a time per widget class, so views built from an older state never
    // land after those of a newer one (an execute requested while building updates at once).
    this.metadata(context)?.let { metadata ->
        val manager = AppWidgetManager.getInstance(context)
        // This call is outside the try, so an exception here reaches the caller instead of
        // triggering the fallback.
        val content = this.provideContent(metadata, context, metadata.id)
        try {
            update(
                    context = context,
                    manager = manager,
                    metadata = metadata,
                    content = set(content, save)
            )
        } catch (e: Throwable) {
            // An exception thrown on this fallback path is not caught and leaves the function.
            update(
                    context = context,
                    manager = manager,
                    metadata = metadata,
                    content = set(provideFallback(metadata, context, metadata.id), save)
            )
        }
    }
} }

/**
 * Uses the given content as is and skips the class lock taken by the overload above.
 */
fun OctopusAppWidgetUpdate.update(context: Context, content: ViewableOctopus?, save: Boolean = true) {
    this.metadata(context)?.let { metadata ->
        val manager = AppWidgetManager.getInstance(context)
        try {
            update(
                    context = context,
                    manager = manager,
                    metadata = metadata,
                    content = set(content, save)
            )
        } catch (e: Throwable) {
            update(
                    context = context,
                    manager = manager,
                    metadata = metadata,
                    content = set(provideFallback(metadata, context, metadata.id), save)
            )
        }
    }

}

private fun update(
        context: Context,
        manager: AppWidgetManager,
        metadata: OctopusMetadata,
        content: ViewableOctopus?
) {
    // Resolves the provider class recorded in the metadata, so the ids come from the widget class
    // that wrote it rather than from the caller's class.
    val componentName = ComponentName(context, metadata.provider.toClassOf(OctopusAppWidgetReceiver::class))
    val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
    if (ids.isNotEmpty()) {
        // Null content, or content without views, leaves the widgets as they are.
        content?.views?.let {
            manager.updateAppWidget(ids, it)
        }
    }
}
