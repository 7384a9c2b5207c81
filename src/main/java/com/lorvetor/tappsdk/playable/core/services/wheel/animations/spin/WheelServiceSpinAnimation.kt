/*
 * Drives a wheel spin through a mutable metadata object that degree and progress read back from.
 * newSession zeroes progress and then fills the metadata from a start degree and a Rotation.
 * animate runs an ease-in-out animation over the given duration and feeds each progress value into
 * the metadata before calling onProgress. start and finish set a degree directly with progress 0
 * or 1, placing the wheel without animating.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.animate.WheelServiceSpinAnimate
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.models.WheelSpinAnimationMetadata
import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.models.spinAnimationMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation.Rotation
import kotlinx.coroutines.CoroutineScope

class WheelServiceSpinAnimation {

    private val _animate = WheelServiceSpinAnimate()

    private var _metadata = WheelSpinAnimationMetadata()

    internal val degree get() = _metadata.degree
    internal val progress get() = _metadata.progress

    internal fun start(degree: Float) = apply {
        _metadata
            .degree(degree)
            .progress(0f)
    }

    internal fun finish(degree: Float) = apply {
        _metadata
            .degree(degree)
            .progress(1f)
    }

    internal fun newSession(degree: Float, rotation: Rotation) = apply {
        _metadata.progress(0f)

        _metadata.spinAnimationMetadata(degree, rotation)
    }

    internal suspend fun animate(
        duration: Long,
        onProgress: suspend CoroutineScope.() -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) = apply {
        _animate.run(
            animation = this,
            duration = duration,
            option = AnimationOption.EaseInOutQuadQuart(),
            onProgress = { scope, progress ->
                _metadata.update(progress)

                scope.onProgress()
            },
            onFinish = onFinish,
        )

    }

}
