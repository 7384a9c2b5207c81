/*
 * Runs a widget action as a worker job. It reads the action's class name and optional payload
 * bytes from the intent, then fetches the widget's metadata. It resolves the class name to an
 * ActionableOctopus and passes the widget, bytes, context and metadata id to its onAction.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.action

import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import java.util.UUID

internal object JellyfishAppWidgetSessionActionWorker : JellyfishAppWidgetWorker() {

    override val shared: JellyfishAppWidgetWorker
        get() = JellyfishAppWidgetSessionActionWorker

    override suspend fun doWork(
        id: UUID?,
        intent: Intent?,
        context: Context,
        widget: OctopusAppWidget
    ) {
        try {
            val bytes = intent?.bytes(context)
            // A null intent or a missing class name ends the work without calling any action, and
            // so does missing metadata on the next line.
            val clsType = intent?.action(context) ?: return
            val tMetadata = widget.metadata(context) ?: return
            clsType.toClassOf(ActionableOctopus::class)
                .init().onAction(
                    widget,
                    bytes,
                    context,
                    tMetadata.id
                )
        } catch (e: Throwable) {
            // Every Throwable, including ones thrown by onAction, is logged and swallowed here, so
            // errors do not leave doWork.
            Log.d("Tapp", "JellyfishAppWidgetSessionActionWorker Error: $e")
        }
    }
}
