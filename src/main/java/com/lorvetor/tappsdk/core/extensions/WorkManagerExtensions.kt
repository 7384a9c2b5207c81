package com.lorvetor.tappsdk.core.extensions

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

fun WorkManager.enqueueWork(name : String, policy : ExistingWorkPolicy,
    request : OneTimeWorkRequest) = this.also { this.enqueueUniqueWork(name, policy, request) }

// Enqueues the work and suspends until it reaches a finished state.
suspend fun WorkManager.await(name : String?, policy : ExistingWorkPolicy?,
    request : OneTimeWorkRequest?) {
    // Throws NullPointerException if any argument is null.
    enqueueWork(name!!, policy!!, request!!)
        .getWorkInfoByIdFlow(request.id)
        .filter {
            // A null WorkInfo is skipped, so this returns only once the work finishes.
            it?.state?.isFinished == true
        }.first()
}
