/*
 * Stores progression values (day count, language, player id, churn flag) and reads them back
 * through the shared progression stores. Each setter writes its value synchronously, then starts a
 * background refresh of the progression widget. All setters share one job handle, so a new change
 * cancels any refresh still running from an earlier change. The pinWidget overloads ask the widget
 * manager to pin the given receiver, then record a widget screen in analytics.
 */
package com.lorvetor.tappsdk.progression.tapp.source

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.TappProgressionSDK
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.pinWidget
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Progression SDK backed by the progression widget: stores the values and
 * refreshes the widget whenever one of them changes.
 **/
object TappProgressionSource : TappProgressionSDK {
    /**
     * Widget class whose init() result receives the Update refreshes.
     */
    private val clazz: Class<out ProgressionAppWidget> get() = ProgressionAppWidget::class.java
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later launches still
     * run.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Latest refresh launched by any setter; a change through one setter cancels a refresh started
     * by another.
     */
    private var job: Job? = null

    override fun progress(context: Context): Int {
        return progression.days.current(context)
    }

    override fun language(context: Context): String {
        return progression.data.language(context)
    }

    override fun isAboutToChurn(context: Context): Boolean {
        return progression.data.isAboutToChurn(context)
    }

    override fun progress(newValue: Int, context: Context) {
        // Cancelling before storing means quick successive changes leave only the last refresh
        // running.
        job?.cancel()

        progression.days.current(newValue, context)

        // Launched after the store write, so the refresh sees the new value; the setter returns
        // without waiting.
        job = coroutine.launch {
            clazz.init().provideData(OctopusAppWidgetDataValue.Update(), context)
        }
    }

    override fun language(newValue: String, context: Context) {
        job?.cancel()

        progression.data.language(newValue, context)

        job = coroutine.launch {
            clazz.init().provideData(OctopusAppWidgetDataValue.Update(), context)
        }
    }

    override fun playerId(newValue: String, context: Context) {
        job?.cancel()

        progression.user.playerId(newValue, context)

        job = coroutine.launch {
            clazz.init().provideData(OctopusAppWidgetDataValue.Update(), context)
        }
    }

    override fun isAboutToChurn(newValue: Boolean, context: Context) {
        job?.cancel()

        progression.data.isAboutToChurn(newValue, context)

        job = coroutine.launch {
            clazz.init().provideData(OctopusAppWidgetDataValue.Update(), context)
        }
    }

    override fun pinWidget(
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>
    ) {
        val manager = AppWidgetManager.getInstance(context)
        manager.pinWidget(context, cls)
        // Recorded right after the pin call returns, with no check of its outcome.
        progression.analytics.addWidgetScreen(context)
    }

    override fun pinWidget(
        bitmap: Bitmap,
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>
    ) {
        val manager = AppWidgetManager.getInstance(context)
        manager.pinWidget(bitmap, context, cls)
        progression.analytics.addWidgetScreen(context)
    }
}
