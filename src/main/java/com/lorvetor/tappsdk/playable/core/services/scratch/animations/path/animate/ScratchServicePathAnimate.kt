/*
 * Adapts a range animation to the scratch path. Every run uses a fixed 60 frames per second and
 * the given easing option. Frame values and completion pass to the caller's callbacks unchanged.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.animate

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.playable.animations.common.range.PlayableServiceRangeAnimation
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.ScratchServicePathAnimation

import kotlinx.coroutines.CoroutineScope

class ScratchServicePathAnimate {
    private val rangeAnimation = PlayableServiceRangeAnimation()
    /**
     * The getter returns 60 on every read, so the frame rate cannot vary per run.
     */
    private val fps: Long get() = 60

    internal fun cancel() { rangeAnimation.cancel() }

    internal suspend fun run(
        animation: ScratchServicePathAnimation,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend (scope: CoroutineScope, frame: Float) -> Unit,
        onFinish: suspend CoroutineScope .() -> Unit
    ) {
        rangeAnimation.run(
            fps,
            0.0f,
            duration = duration,
            option = option,
            onProgress = onProgress,
            onFinish = onFinish
        )
    }
}
