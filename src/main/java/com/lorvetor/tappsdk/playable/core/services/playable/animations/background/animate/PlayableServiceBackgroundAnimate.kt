/*
 * Thin wrapper that passes loop, cancel and isRunning straight to one owned
 * PlayableServiceFrameAnimation, so timing, easing and callbacks come from that class unchanged.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.background.animate

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.playable.animations.common.frame.PlayableServiceFrameAnimation
import kotlinx.coroutines.CoroutineScope

internal class PlayableServiceBackgroundAnimate {
    /**
     * There is one instance per wrapper, so cancel and isRunning act on the same loop that loop
     * starts.
     */
    private val frameAnimation = PlayableServiceFrameAnimation()
    internal val isRunning get() = frameAnimation.isRunning
    internal fun cancel() = frameAnimation.cancel()

    internal suspend fun loop(
        fps: Long,
        frames: Int,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend CoroutineScope.(Float) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit,
    ) = frameAnimation.loop(
            fps = fps,
            frames = frames,
            duration = duration,
            option = option,
            onProgress = onProgress,
            onFinish = onFinish
        )
}
