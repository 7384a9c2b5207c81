/*
 * Runs one countdown at a time on the IO dispatcher, so onTick and onFinish run off the main
 * thread. run replaces any running countdown and suspends until it ends or cancel is called.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.countdown

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PlayableServiceCountdown {
    private var job: Job? = null
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal fun cancel() {
        job?.cancel()
        job = null
    }

    internal suspend fun run(
        end: Long,
        delay: Long,
        onTick: suspend CoroutineScope.(repeat: Long) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit,
    ) {
        cancel()

        job = coroutine.launch {
            // Calls the top-level countdown loop on the launched scope.
            run(end, delay, onTick, onFinish)
            cancel()
        }
        job?.join()
    }
}
