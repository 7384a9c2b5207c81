/*
 * Cancels this Job and returns a fresh, uncancelled Job in its place.
 */
package com.lorvetor.tappsdk.core.extensions

import kotlinx.coroutines.Job

fun Job.replace(): Job {
    this.cancel()

    return Job()
}
