/*
 * Runs one countdown at a time on its own IO-dispatched scope. run cancels any earlier job,
 * launches the tick loop and suspends until that job ends. cancel stops the current job from
 * another caller.
 */
package com.lorvetor.tappsdk.split.core.services.split

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class SplitServiceCountdown {

    // Private

    private var job: Job? = null

    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Internal

    internal suspend fun run(
        end: Long,
        delay: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit,
    ) {

        // A new run first cancels the previous job, so a caller still joined on that job resumes
        // early.
        this.cancel()

        this.job = this.coroutine.launch {


            run(
                scope = this@launch,
                e = end,
                d = delay,
                onTick = { t -> onTick(t) },
                onFinish = { onFinish() }
            )

            // Clear job on finish

            synchronized(this@SplitServiceCountdown) {
                // Clear the field only while it still points at this job, because a newer run may
                // already have replaced it.
                if (this@SplitServiceCountdown.job === this@launch.coroutineContext[Job]) {
                    this@SplitServiceCountdown.job = null
                }
            }
        }

        this.job?.join()
    }

    @Synchronized
    internal fun cancel() {

        this.job?.cancel()

        this.job = null
    }

}
