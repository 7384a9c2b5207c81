/*
 * Restores widgets from saved registrations. For every receiver class name stored in
 * OctopusAppWidgetInfo, it loads that receiver's widget definition and then calls sendUpdateWidget
 * with the receiver's widget ids. The work runs in a new coroutine, so onReceive returns at once.
 * The intent's action is only logged and never checked.
 */
package com.lorvetor.tappsdk.core.octopus.app.receivers

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.sendUpdateWidget
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.octopus.app.info.OctopusAppWidgetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class OctopusAppWidgetReceiverBoot : BroadcastReceiver() {

    private val info get() = OctopusAppWidgetInfo

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            runCatching {
                CoroutineScope(SupervisorJob()).launch {
                    process(it)
                }
            }
        }
        // This line logs even when context is null and nothing was launched.
        Log.d("TAPP Info", "Boot Receiver intent action = ${intent?.action}")
    }

    private fun process(context: Context) {
        val installedWidgets = info.get(context)
        // Each entry pairs a receiver class name with the component passed to getAppWidgetIds, and
        // the id array that call returns is what sendUpdateWidget gets.
        installedWidgets.iterator().forEach { (relativeReceiverFullClassName, installedWidgetsIds) ->

            val componentName = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(installedWidgetsIds)
            val relativeReceiver = relativeReceiverFullClassName.toClassOf(OctopusAppWidgetReceiver::class)

            blocking {
                // provideDefinition comes before sendUpdateWidget, so the definition step runs
                // before the update is sent.
                relativeReceiver.init().octopusWidget.provideDefinition(context)
            }
            context.sendUpdateWidget(componentName, relativeReceiver)
        }
    }
}
