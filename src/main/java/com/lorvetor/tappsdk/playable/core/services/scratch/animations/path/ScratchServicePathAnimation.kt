/*
 * Drives a scratch path from geometry to animated frames. newSession sets geometry on the metadata
 * and rebuilds its path at zero progress. animate then runs an eased range animation that writes
 * each frame value into the metadata, rebuilding the path. start and finish jump straight to
 * progress 0 or 1.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.animate.ScratchServicePathAnimate
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.models.ScratchPathAnimationMetadata
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.models.pathAnimationMetadata

import kotlinx.coroutines.CoroutineScope

class ScratchServicePathAnimation {
    private var _animate = ScratchServicePathAnimate()
    private var _metadata = ScratchPathAnimationMetadata()

    /**
     * Read through the metadata on each access, so callers get the Path built by the latest
     * update.
     */
    internal val path get() = _metadata.path
    internal val progress get() = _metadata.progress

    internal fun start() = apply { _metadata.update(.0f) }
    internal fun finish() = apply { _metadata.update(1.0f) }

    internal fun newSession(
        size: Float,
        density: Float
    ) = apply {
        _metadata.progress(0.0f)
        _metadata.pathAnimationMetadata(size, density)
    }

    /**
     * Takes geometry values directly, without density scaling.
     */
    internal fun newSession(
        sl: Float,
        cy: Float,
        cx: Float,
        ss: Float
    ) = apply {
        _metadata.progress(0.0f)
        _metadata.pathAnimationMetadata(sl, cy, cx, ss)
    }

    internal suspend fun animate(
        duration: Long,
        onProgress: suspend CoroutineScope.() -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) = apply {
        // The metadata is updated before onProgress runs, so the callback sees the path for the
        // current frame.
        _animate.run(
            animation = this,
            duration = duration,
            option = AnimationOption.EaseOutQuad(),
            onProgress = { scope, f ->
                _metadata.update(f)
                onProgress(scope)
            },
            onFinish = onFinish
        )
    }
}
