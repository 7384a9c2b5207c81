/*
 * Steps eased progress toward 1 over duration milliseconds at roughly fps frames per second,
 * reporting each frame and calling onFinish once progress reaches 1.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations

import android.os.SystemClock
import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.core.global.delayIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun CoroutineScope.animate(
    fps: Long,
    value: Float,
    duration: Long,
    option: AnimationOption,
    onProgress: suspend CoroutineScope.(value: Float) -> Unit,
    onFinish: suspend CoroutineScope.() -> Unit
) {
    // Example: fps 60 gives 16 ms per frame, and fps 0 throws ArithmeticException.
    val frameTime = 1_000L / fps
    val startTime = SystemClock.elapsedRealtime()
    var frameValue = value

    while (true) {
        // A starting value of 1 or more calls onFinish at once, without any progress call.
        if (frameValue >= 1f) {
            onFinish()
            break
        }

        val frameStart = SystemClock.elapsedRealtime()
        val elapsedTime = frameStart - startTime
        // Example: a duration of 500 with 250 ms elapsed passes 0.5 to option.value.
        frameValue = minOf(1f, option.value((elapsedTime.toFloat() / duration.toFloat()).coerceIn(0f, 1f)))

        onProgress(frameValue)

        // Wait only for what is left of the frame after progress handling
        val sleep = frameTime - (SystemClock.elapsedRealtime() - frameStart)
        delayIf(sleep > 0, sleep)
    }

    coroutineContext[Job]?.cancel()
}
