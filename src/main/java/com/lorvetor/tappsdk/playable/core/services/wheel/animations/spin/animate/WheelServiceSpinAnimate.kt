/*
 * Runs a wheel spin as a frame-based range animation by delegating to a single
 * PlayableServiceRangeAnimation, which cancel also targets. run forwards the duration, option and
 * callbacks, and adds the 60 fps rate and 0f.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.animate

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.playable.animations.common.range.PlayableServiceRangeAnimation
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.WheelServiceSpinAnimation
import kotlinx.coroutines.CoroutineScope

internal class WheelServiceSpinAnimate {
    private val rangeAnimation = PlayableServiceRangeAnimation()

    /**
     * A getter, so it returns 60 on each read.
     */
    private val fps get() = 60L

    internal fun cancel() = rangeAnimation.cancel()

    internal suspend fun run(
        animation: WheelServiceSpinAnimation,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend (CoroutineScope, Float) -> Unit,
        onFinish: suspend (CoroutineScope) -> Unit
    ) = rangeAnimation.run(fps, 0f, duration, option, onProgress, onFinish)
}
