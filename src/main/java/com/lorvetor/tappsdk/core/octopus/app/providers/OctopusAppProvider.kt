/*
 * Acts as a start-up hook: when the system creates this content provider, it reads the registered
 * widget providers and sends an update to each one's widgets in the background. The query, insert,
 * update, delete and getType methods do nothing and return null or zero.
 */
package com.lorvetor.tappsdk.core.octopus.app.providers

import android.appwidget.AppWidgetManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.isNotNull
import com.lorvetor.tappsdk.core.extensions.sendUpdateWidget
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.octopus.app.info.OctopusAppWidgetInfo
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Content provider that refreshes the registered widgets when it is created.
 */
class OctopusAppProvider : ContentProvider() {
    private val info get() = OctopusAppWidgetInfo

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * The work runs in a coroutine so onCreate returns without waiting for the widget updates.
     * Errors thrown while launching it or inside process are caught.
     */
    override fun onCreate(): Boolean {
        context?.let { context ->
            runCatching {
                // A new scope is made on each call and not stored, so the launched job cannot be
                // cancelled from this class.
                CoroutineScope(SupervisorJob()).launch {
                    runCatching { process(context) }
                        .onFailure { Log.e("TAPP Info", "Octopus App Provider process failed", it) }
                }
            }
        }

        Log.d("TAPP Info", "Octopus App Provider call")
        // Creation reports success only when a context is attached; without one, no work is
        // launched.
        return context.isNotNull()
    }

    /**
     * For each stored entry, looks up that component's widget ids, loads the receiver's widget
     * definition, then sends the update. The whole loop runs inside one runCatching, so an
     * exception in one entry stops the entries after it.
     */
    private fun process(context: Context) {
        info.get(context).forEach { (name, component) ->
            val widgets = AppWidgetManager.getInstance(context).getAppWidgetIds(component)
            // The map key, the stored class name text, is resolved to the receiver class; the
            // ComponentName is used only to find the widget ids.
            val receiver = name.toClassOf(OctopusAppWidgetReceiver::class)

            // Load the widget definition before asking the widgets to update
            blocking {
                receiver.init().octopusWidget.provideDefinition(context)
            }

            context.sendUpdateWidget(widgets, receiver)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }
}
