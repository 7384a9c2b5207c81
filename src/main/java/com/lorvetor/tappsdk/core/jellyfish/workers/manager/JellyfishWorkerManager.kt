/*
 * Keeps one process-wide map from worker id to JellyfishWorkerState in a MutableStateFlow, and
 * passes enqueueing to JellyfishWorkerManagerEnqueue along with the shared lock, the same state
 * flow and this object. Each mark method swaps in a new map holding one updated entry, so
 * collectors of the flow see every change. Callers watch a single id through getWorkInfoByIdFlow.
 * The intent helpers read the worker id and class name from the extras named by extraId and
 * extraCls.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.manager

import android.content.Context
import android.content.Intent

import com.lorvetor.tappsdk.core.extensions.string
import com.lorvetor.tappsdk.core.extensions.uuid
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.enqueue.JellyfishWorkerManagerEnqueue
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.ENQUEUED
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.FAILED
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.RUNNING
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.SUCCEEDED
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget

import java.util.UUID

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal object JellyfishWorkerManager {

  private val lock = Any()
  private val states = MutableStateFlow(mapOf<UUID, JellyfishWorkerState>())
  private val enqueueManager by lazy { JellyfishWorkerManagerEnqueue(lock, states, this) }

  internal fun uuid(
    intent: Intent?
  ): UUID? {
    return intent?.uuid(extraId)
  }

  internal fun cls(
    intent: Intent?
  ): String? {
    return intent?.string(extraCls)
  }

  internal fun markRunning(
    id: UUID
  ) {
    var previous: Map<UUID, JellyfishWorkerState>
    // This is a compare-and-set loop. If another thread replaces the map between the read and the
    // write, the update is retried on the fresh map, so no concurrent mark is lost.
    do {
      previous = states.value
    } while (!states.compareAndSet(previous, previous + (id to RUNNING)))
  }

  internal fun markEnqueued(
    id: UUID
  ) {
    var previous: Map<UUID, JellyfishWorkerState>
    do {
      previous = states.value
    } while (!states.compareAndSet(previous, previous + (id to ENQUEUED)))
  }

  internal fun markFinished(
    id: UUID,
    success: Boolean
  ) {
    var previous: Map<UUID, JellyfishWorkerState>
    do {
      previous = states.value
    } while (!states.compareAndSet(previous, previous + (id to (if (success) SUCCEEDED else FAILED))))
  }

  internal fun getWorkInfoByIdFlow(
    id: UUID
  ): Flow<JellyfishWorkerState?> {
    // distinctUntilChanged suppresses emissions when only other ids change, and an id with no
    // entry emits null.
    return states
      .map { it[id] }
      .distinctUntilChanged()
  }

  @Suppress("SameParameterValue")
  internal fun enqueue(
    uuid: UUID,
    clazz: KClass<out JellyfishAppWidgetWorker>,
    context: Context,
    widget: OctopusAppWidget,
    service: JellyfishAppWidgetService?,
    configure: ((Intent) -> Unit)? = null
  ): Boolean {
    return enqueueManager.process(
      uuid,
      clazz,
      context,
      widget,
      service,
      configure
    )
  }
}
