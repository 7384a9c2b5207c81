@file:JvmName("PlayableServiceFrameAnimationKt")

package com.lorvetor.tappsdk.playable.core.services.playable.animations.common.frame

import android.os.SystemClock
import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.core.global.delayIf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlin.math.min

/**
 * Repeatedly reports an interpolated progress value at a specified frame rate (FPS).
 * Progress runs from 0 to 1 over the given duration and starts over once it reaches 1.
 * The loop continues while the receiver scope is active; afterwards the finish callback
 * is invoked and the scope's job is cancelled.
 *
 * @receiver The coroutine scope in which the animation runs (ensures lifecycle awareness).
 * @param fps The frames per second, defining how many updates per second are applied.
 * @param frames The frame count; not used by the timing.
 * @param duration The time (in milliseconds) for progress to go from 0 to 1.
 * @param option The interpolation curve applied to the progress.
 * @param onProgress A callback executed on each frame update with the interpolated progress.
 * @param onFinish A callback executed once the loop has stopped.
 */
internal suspend fun CoroutineScope.animate(
    fps: Long, // The frames per second for how often to update the progress.
    frames: Int, // The frame count (unused).
    duration: Long, // The duration of one progress cycle in milliseconds.
    option: AnimationOption, // The animation option that defines how the progress interpolates over time.
    onProgress: suspend CoroutineScope.(progress: Float) -> Unit, // Callback for each frame's progress.
    onFinish: suspend CoroutineScope.() -> Unit, // Callback to trigger when the loop has stopped.
) {
    // elapsedRealtime is monotonic, so changing the wall clock does not skew progress.
    var startTime = SystemClock.elapsedRealtime() // Record the start time of the animation.
    // Integer division: fps 60 gives 16 ms, not 16.67. fps 0 throws ArithmeticException, and fps
    // above 1000 gives 0, so frames run without delay.
    val frameDuration = 1000 / fps // Calculate the duration of each frame based on the FPS.
    var progress: Float // Variable to store the progress so far.

    // Loop until the scope is no longer active.
    while (isActive) {
        // Record the start time of the current frame for timing purposes.
        val frameStart = SystemClock.elapsedRealtime()

        // Calculate the progress (between 0 and 1) based on the elapsed time.
        progress = ((frameStart - startTime).toFloat() / duration)
            .coerceIn(0f, 1f)

        // Apply the animation option to interpolate the progress.
        progress = min(1f, option.value(progress))

        // Invoke the onProgress callback with the updated progress for this frame.
        onProgress(progress)

        // Record the end time of the current frame.
        val frameEnd = SystemClock.elapsedRealtime()

        // Calculate the remaining time to wait before the next frame should start.
        val waitTime = frameDuration - (frameEnd - frameStart)

        // Delay to ensure the frame is processed at the proper intervals based on the FPS.
        try {
            delayIf(waitTime > 0, waitTime)
        } catch (e: CancellationException) {
            // Cancelled while waiting: leave the loop so the finish callback still runs.
            break
        }

        // Restart the cycle once full progress has been reached.
        if (progress >= 1f) {
            // Restart depends on the interpolated value, so option.value must reach 1 when elapsed
            // time reaches the duration, or the loop keeps reporting the same value. Since this
            // check follows the delay, the frame at 1 is held for one frame interval.
            progress = 0f
            // Read after the delay, so the last frame's wait is not counted toward the next cycle.
            startTime = SystemClock.elapsedRealtime()
        }
    }

    // Once the scope is no longer active, call the onFinish callback.
    onFinish()

    // Cancel the coroutine to free up resources after the loop has stopped.
    coroutineContext[Job]?.cancel()
}
