/*
 * Hands a widget data value to a background worker and suspends until that work finishes. The
 * value is CBOR-encoded into the request's input under the raw key. The request is enqueued under
 * an id derived from the session name and the widget's class name, then awaited by that same id.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.data.factory

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.await
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import java.util.UUID

public class JellyfishAppWidgetSessionDataFactory(private val widget: OctopusAppWidget) {

    private val manager: JellyfishWorkerManager get() = JellyfishWorkerManager

    // One session id per widget type
    private fun uuid(): UUID {
        // The id is deterministic, so every widget instance of the same class maps to the same
        // session id.
        return (name + widget.javaClass.simpleName).toUUID()
    }

    internal suspend fun execute(value: OctopusAppWidgetDataValue, context: Context, service: JellyfishAppWidgetService?) {

        manager.enqueue(uuid(), cls, context, widget, service) {
            it.put(raw, cbor.encodeToByteArray(OctopusAppWidgetDataValue.serializer(), value))
        }

        // Calling uuid() again gives the same id as the enqueue call, so this waits on the request
        // just submitted.
        manager.await(uuid())
    }
}
