/*
 * Runs a repeating, frame-paced animation on a background coroutine and passes eased progress to
 * callbacks. loop cancels any earlier run, launches animate, stores the job for isRunning and
 * cancel, then suspends until the job ends. animate repeats until it is cancelled and calls
 * onFinish once when it stops.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.common.loop

import android.os.SystemClock
import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.core.global.delayIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

class PlayableServiceLoopAnimation {
    @Volatile
    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed run from cancelling the scope, so later loop calls can still
     * launch.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val isRunning: Boolean
        get() = job?.isActive ?: false

    internal fun cancel(){
        job?.cancel()
        job = null
    }
    internal suspend fun loop(
        fps: Long,
        value: Float,
        duration: Long,
        option: AnimationOption,

        onProgress: suspend (CoroutineScope, Float) -> Unit,
        onFinish: suspend (CoroutineScope) -> Unit
    ) {
        // Only one run is kept at a time, and a caller still joined on the old job resumes once it
        // is cancelled.
        cancel()
        val current = coroutine.launch {
            animate(this, fps, value, duration, option,onProgress,onFinish)
            coroutineContext[Job]?.cancel()
        }
        job = current
        current.join()
    }
}

private suspend fun animate(
    scope: CoroutineScope,
    fps: Long,
    value: Float,
    duration: Long,
    option: AnimationOption,

    onProgress: suspend (CoroutineScope, Float) -> Unit,
    onFinish: suspend (CoroutineScope) -> Unit
) {
    var currentValue = value
    var startTime = SystemClock.elapsedRealtime()

    // fps must be above zero. At 60 this is 16 ms, and above 1000 it is 0, so frames run without
    // any delay.
    val frameTime = 1000L / fps // ms per frame

    try {
    while (scope.isActive) {
        val frameStart = SystemClock.elapsedRealtime()

        // normalize progress between 0 → 1
        val progress = ((frameStart - startTime).toFloat() / duration).coerceIn(0f, 1f)

        // map progress through the animation option
        val eased = option.value(progress)

        currentValue = min(1f, eased)

        onProgress(scope, currentValue)

        // frame stabilization
        val elapsedFrame = (SystemClock.elapsedRealtime() - frameStart)
        // With 16 ms frames and 5 ms of work, this waits 11 ms.
        val waitTime = frameTime - elapsedFrame

        delayIf(waitTime > 0, waitTime)

        // loop reset
        if (currentValue >= 1f) {
            currentValue = 0f
            // Restarting the clock sends the next frame back near progress zero.
            startTime = SystemClock.elapsedRealtime()
        }
    }
    } finally {
        // NonCancellable lets onFinish suspend even though the scope is already cancelled.
        withContext(NonCancellable) { onFinish(scope) }
    }
    scope.coroutineContext[Job]?.cancel()
}
