/*
 * Classifies worker states: SUCCEEDED and FAILED count as finished, while ENQUEUED and RUNNING do
 * not.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.enums

import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.FAILED
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState.SUCCEEDED

internal fun JellyfishWorkerState.isFinished(): Boolean {
  return this in listOf(SUCCEEDED, FAILED)
}
