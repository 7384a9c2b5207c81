/*
 * Drives a frame loop that ends once the value reaches 1. Each frame divides elapsed time by
 * duration to get a 0..1 progress, maps it through option.value and reports it, then waits out the
 * rest of the frame.
 */
@file:JvmName("PlayableServiceRangeAnimationKt")

package com.lorvetor.tappsdk.playable.core.services.playable.animations.common.range

import android.os.SystemClock
import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.core.global.delayIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.min

internal suspend fun CoroutineScope.animate(
    fps: Long,
    value: Float,
    duration: Long,
    option: AnimationOption,
    onProgress: suspend CoroutineScope.(value: Float) -> Unit,
    onFinish: suspend CoroutineScope.() -> Unit,
) {
    // value only decides whether the loop starts at all; if it is 1 or above, onFinish runs at
    // once.
    var current = value
    val animationStartedTime = SystemClock.elapsedRealtime()
    // fps must be positive. For example, 60 gives 16 ms frames because of integer division.
    val frameTime = 1000L / fps
    while (current < 1f) {
        val frameTimeStamp = SystemClock.elapsedRealtime()
        val progress = ((frameTimeStamp - animationStartedTime) / duration.toFloat())
        current = min(1f, option.value(progress.coerceIn(0.0f, 1.0f)))
        onProgress(current)
        // Wait only for what is left of the frame after the progress callback
        val computationTime = SystemClock.elapsedRealtime() - frameTimeStamp
        val time = frameTime - computationTime
        delayIf(time > 0, time)
    }
    onFinish()
    coroutineContext[Job]?.cancel()
}
