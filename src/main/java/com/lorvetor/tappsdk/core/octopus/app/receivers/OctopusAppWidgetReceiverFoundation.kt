/*
 * Base AppWidgetProvider that does the same bookkeeping on every callback it overrides: it
 * subscribes the logger, records widget metadata for the concrete subclass, and saves that class
 * in OctopusAppWidgetInfo, the store the boot receiver reads back with get. Every callback except
 * onDisabled then calls lifecycle on the widget.
 */
package com.lorvetor.tappsdk.core.octopus.app.receivers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorvetor.tappsdk.core.octopus.app.info.OctopusAppWidgetInfo
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger

abstract class OctopusAppWidgetReceiverFoundation: AppWidgetProvider() {
    internal abstract val octopusLogger: OctopusWidgetLogger
    internal abstract val octopusWidget: OctopusAppWidget
    /**
     * The getter returns the shared OctopusAppWidgetInfo object, so each instance reads and writes
     * the same store.
     */
    private val info get() = OctopusAppWidgetInfo

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        octopusLogger.subscribe(context)
        // javaClass is the runtime subclass, so the metadata and the stored class refer to the
        // concrete receiver rather than this base.
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)

        octopusWidget.lifecycle(context)
    }

    /**
     * Does the same bookkeeping as the other callbacks but never calls lifecycle.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        octopusLogger.subscribe(context)
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // AppWidgetProvider's onReceive dispatches standard widget broadcasts to the onUpdate,
        // onEnabled, onDeleted and other overrides here. For those broadcasts the steps below run
        // a second time; an update broadcast, for example, runs subscribe, metadata, set and
        // lifecycle twice each.
        super.onReceive(context, intent)
        octopusLogger.subscribe(context)
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)

        octopusWidget.lifecycle(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        octopusLogger.subscribe(context)
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)

        octopusWidget.lifecycle(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        octopusLogger.subscribe(context)
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)

        octopusWidget.lifecycle(context)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        octopusLogger.subscribe(context)
        octopusWidget.metadata(context, javaClass)
        info.set(context, javaClass)

        octopusWidget.lifecycle(context)
    }
}
