package com.lorvetor.tappsdk.playable.core.services.playable.animations.common.frame

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs a looping frame animation in a cancellable coroutine.
 *
 * Only one animation job is kept at a time; starting a new loop cancels the previous one.
 */
internal class PlayableServiceFrameAnimation {

    /**
     * SupervisorJob keeps the scope usable after a loop job fails or is cancelled, so later loops
     * can still launch. Callbacks run on Dispatchers.IO, not the main thread.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    /**
     * Checks whether the frame animation coroutine is currently running.
     *
     * @return `true` if the coroutine (job) is active; `false` otherwise.
     */
    internal val isRunning: Boolean get() = job?.isActive ?: false

    /**
     * Cancels the currently running coroutine (frame animation) and resets its state.
     * This ensures that no ongoing animation process remains.
     */
    internal fun cancel() {
        job?.cancel()
        job = null
    }

    /**
     * This method runs the frame animation loop by launching a coroutine. Each frame is executed
     * at a set interval, calculated based on the frames-per-second value (`fps`). After each frame
     * update, the progress callback is invoked. The loop restarts whenever full progress is reached
     * and keeps running until its scope is no longer active, after which the finish callback is
     * triggered.
     *
     * The method also manages the cancellation of any existing coroutine (job) before starting
     * a new one, and suspends until the launched job completes.
     */
    internal suspend fun loop(
        fps: Long,
        frames: Int,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend CoroutineScope.(progress: Float) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit,
    ) {
        // Stops any earlier loop first, so only one job runs at a time.
        cancel()
        job = coroutine.launch {
            animate(fps, frames, duration, option, onProgress, onFinish)
            // Clears the stored job once animate returns, unless a newer loop has replaced it.
            if (job === coroutineContext[Job]) job = null
        }
        // Cancelling the caller while it waits here does not stop the job, because the job belongs
        // to a separate scope. Only cancel() ends the loop.
        job?.join()
    }
}
