/*
 * Starts a worker for a widget under a given id and refuses ids whose recorded state is not yet
 * finished. process marks the id enqueued, builds a tagged Intent, then gets a worker from the
 * service and runs it. If no worker is obtained or starting it throws, the id is marked finished
 * with failure.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.enqueue

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.isFinished
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.enqueued
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow

internal class JellyfishWorkerManagerEnqueue(
    private val lock: Any,
    private val states: MutableStateFlow<Map<UUID, JellyfishWorkerState>>,
    private val manager: JellyfishWorkerManager
) {

    internal fun process(
        uuid: UUID,
        clazz: KClass<out JellyfishAppWidgetWorker>,
        context: Context,
        widget: OctopusAppWidget,
        service: JellyfishAppWidgetService?,
        configure: (Intent.() -> Unit)? = null
    ): Boolean {
        // The check and the enqueue share one lock, so two callers with the same id cannot both
        // pass. An id with no recorded state is allowed.
        synchronized(lock) {
            val state = states.value[uuid]
            if (state?.isFinished() == false) return false
            manager.enqueued(uuid)
        }

        val intent = Intent(uuid, clazz, context)
            .also { configure?.invoke(it) }

        return run(uuid, clazz, intent, context, widget, service)
    }

    private fun run(
        uuid: UUID,
        clazz: KClass<out JellyfishAppWidgetWorker>,
        intent: Intent,
        context: Context,
        widget: OctopusAppWidget,
        service: JellyfishAppWidgetService?
    ): Boolean = runCatching {
        val worker = service?.run(clazz)
        // A null service, or no worker from it, is recorded as a failed finish, yet run still
        // returns true because nothing threw.
        if (worker == null) manager.markFinished(uuid, false)
        worker?.run(uuid, intent, context, widget)
    }.onFailure {
        manager.markFinished(uuid, false)
    }.isSuccess
}
