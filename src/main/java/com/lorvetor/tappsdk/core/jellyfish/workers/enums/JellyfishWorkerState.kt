/*
 * Lists the lifecycle states a jellyfish worker is tracked through.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.enums

internal enum class JellyfishWorkerState {

  FAILED, RUNNING, ENQUEUED, SUCCEEDED
}
