/*
 * RUNNING and ENQUEUED count as unfinished, so a job in either state blocks a new enqueue for its
 * UUID.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.enums

internal fun JellyfishServiceState.isFinished() : Boolean {
    return this == JellyfishServiceState.SUCCEEDED || this == JellyfishServiceState.FAILED
}
