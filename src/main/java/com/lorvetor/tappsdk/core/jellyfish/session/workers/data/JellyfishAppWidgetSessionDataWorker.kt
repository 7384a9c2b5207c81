/*
 * Delivers decoded widget data: the intent's CBOR payload becomes an OctopusAppWidgetDataValue
 * that is passed to the widget's provideData.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.data

import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID

internal object JellyfishAppWidgetSessionDataWorker : JellyfishAppWidgetWorker() {

    override val shared: JellyfishAppWidgetWorker
        get() = JellyfishAppWidgetSessionDataWorker

    override suspend fun doWork(
        id: UUID?,
        intent: Intent?,
        context: Context,
        widget: OctopusAppWidget
    ) {
        try {
            // A null intent, a missing extra or a payload that fails to decode all end the work
            // without calling provideData.
            val source = intent?.value(context) ?: return
            widget.provideData(source, context)
        } catch (e: Throwable) {
            Log.d("Tapp", "JellyfishAppWidgetSessionDataWorker Error: $e")
        }
    }
}
