/*
 * Enqueues an execute-session work request for a widget and suspends until it finishes. The
 * session id mixes the session name, the widget's class name, and the intent's requested execute
 * class and execute id. Two executes that differ in either value therefore get separate ids. The
 * execute class name and byte payload are copied from the incoming intent into the request's input
 * under the keys the worker reads.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.execute.factory

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.extraJellyExecuteBytes
import com.lorvetor.tappsdk.core.extensions.extraJellyExecuteClass
import com.lorvetor.tappsdk.core.extensions.extraJellyExecuteUUID
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.await
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID

public class JellyfishAppWidgetSessionExecuteFactory(private val widget: OctopusAppWidget) {

    private val manager: JellyfishWorkerManager get() = JellyfishWorkerManager

    // Session id per widget type, executed class and requested execute id
    private fun uuid(i: Intent, c: Context): UUID {
        // A missing extra becomes an empty string, so an id is still derived, and intents lacking
        // both extras share one id per widget class.
        val uuid = i.extraJellyExecuteUUID(c) ?: String.empty
        val cls = i.extraJellyExecuteClass(c) ?: String.empty
        return (name + widget.javaClass.simpleName + cls + uuid).toUUID()
    }

    internal suspend fun execute(i: Intent, c: Context, s: JellyfishAppWidgetService?) {

        // The block fills the request's input data before it is enqueued.
        manager.enqueue(uuid(i, c), cls, c, widget, s) {
            it.put(workerCls, i.extraJellyExecuteClass(c))
            it.put(workerBytes, i.extraJellyExecuteBytes(c))
        }

        // uuid(i, c) is recomputed from the same intent and yields the enqueue id, so this waits
        // on that request.
        manager.await(uuid(i, c))
    }
}
