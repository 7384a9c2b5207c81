/*
 * Adds infix shortcuts that record a worker's state from an id or an intent, plus a suspending
 * wait for a worker to end.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.manager

import android.content.Intent

import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.isFinished

import java.util.UUID

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal val extraId get() = "__jellyfish_worker_id__"

internal val extraCls get() = "__jellyfish_worker_class__"

internal infix fun JellyfishWorkerManager.enqueued(
  uuid: UUID?
): UUID? {
  // A null id is returned unchanged and leaves the map untouched.
  uuid?.also(::markEnqueued)
  return uuid
}

internal infix fun JellyfishWorkerManager.running(
  intent: Intent?
): UUID? {
  return uuid(intent)?.also(JellyfishWorkerManager::markRunning)
}

@Suppress("UnusedReceiverParameter")
internal infix fun JellyfishWorkerManager.enqueued(
  intent: Intent?
): UUID? {
  return uuid(intent)?.also(JellyfishWorkerManager::markEnqueued)
}

@Suppress("UnusedReceiverParameter")
internal fun JellyfishWorkerManager.finished(
  intent: Intent?,
  state: Boolean
) {
  // Nothing is recorded when the intent or its id is null.
  intent
    ?.let(::uuid)
    ?.also { JellyfishWorkerManager.markFinished(it, state) }
}

@Suppress("RedundantNullableReturnType")
internal suspend fun JellyfishWorkerManager.await(
  uuid: UUID
): JellyfishWorkerState? {
  // Null passes the filter, so an id with no recorded state returns null at once instead of
  // suspending. Otherwise the call waits until the id reaches SUCCEEDED or FAILED.
  return uuid
    .let(::getWorkInfoByIdFlow)
    .filter { it?.isFinished() ?: true }
    .first()
}
