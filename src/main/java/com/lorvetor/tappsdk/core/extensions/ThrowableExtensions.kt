/*
 * Wraps a throwable in a failed WorkManager result holding its message, or its toString if null,
 * under "error".
 */
package com.lorvetor.tappsdk.core.extensions

import androidx.work.Data
import androidx.work.ListenableWorker

internal fun Throwable.toResultFailure(): ListenableWorker.Result {
    return ListenableWorker.Result.failure(
        Data
            .Builder()
            .putString("error", message ?: toString())
            .build()
    )
}
