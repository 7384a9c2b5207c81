package com.lorvetor.tappsdk.core.octopus.app.receivers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * These are private to this file, so no other file can use them.
 */
private val OCTO_EXECUTE_REQUEST = "octo_execute_request"

private val OCTO_ACTION_CLICK = "octo_action_click"
private val OCTO_ACTION_UPDATE = "octo_action_update"

/**
 * Routes the SDK's own broadcasts (taps, execute requests and update taps) to the widget, after
 * the foundation has stored metadata and woken the session.
 */
abstract class OctopusAppWidgetReceiverCore : OctopusAppWidgetReceiverFoundation() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        when (intent.action) {
            OCTO_ACTION_CLICK -> octopusWidget.action(context, intent)
            OCTO_EXECUTE_REQUEST -> octopusWidget.execute(context, intent)
            OCTO_ACTION_UPDATE -> octopusWidget.reloadData(context)
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> octopusWidget.reloadData(context)
        }
    }
}
