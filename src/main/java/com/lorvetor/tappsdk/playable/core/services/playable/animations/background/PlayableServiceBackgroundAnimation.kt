/*
 * Holds the state of a frame-by-frame background animation built from a Gifable, and plays it
 * through a frame loop. The metadata keeps the source and the frame last shown, while the animate
 * wrapper handles timing. start, finish and newSession only change metadata; animate is the only
 * method that runs the loop. Each method returns the same instance, so calls can be chained.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.background

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.animate.PlayableServiceBackgroundAnimate
import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models.PlayableBackgroundAnimationMetadata
import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models.backgroundAnimationMetadata
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import kotlinx.coroutines.CoroutineScope
import kotlin.ranges.coerceIn

class PlayableServiceBackgroundAnimation {
    private var _animate = PlayableServiceBackgroundAnimate()
    private var _metadata = PlayableBackgroundAnimationMetadata()
    /**
     * Timing values are read from the metadata on each access, so they always follow the Gifable
     * that was set last.
     */
    internal val fps: Long get() = _metadata.fps
    internal val count: Int get() = _metadata.count
    internal val duration: Long get() = _metadata.duration

    internal val current: Bitmap? get() = _metadata.current
    internal val isRunning: Boolean get() = _animate.isRunning
    internal val frames: List<Bitmap> get() = _metadata.frames

    internal fun cancel(): PlayableServiceBackgroundAnimation {
        _animate.cancel()
        return this
    }

    /**
     * Sets the source and shows its first element at once without running the loop. A null
     * argument leaves an empty Gifable as the source and null as current.
     */
    internal fun start(gifable: Gifable?): PlayableServiceBackgroundAnimation {
        _metadata
            .gifable(value = gifable)
            .current(value = gifable?.first)

        return this
    }

    /**
     * Keeps the source but clears current, so anything that reads current afterwards gets null.
     */
    internal fun finish(gifable: Gifable?): PlayableServiceBackgroundAnimation {
        _metadata
            .gifable(value = gifable)
            .current(value = null)

        return this
    }

    internal fun newSession(gifable: Gifable?, current: Bitmap?): PlayableServiceBackgroundAnimation {
        _metadata
            .current(value = current)
            .backgroundAnimationMetadata(gifable = gifable)

        return this
    }

    /**
     * Suspends while the frame loop runs. Each progress value is mapped to a frame, which is
     * stored as current before onProgress gets the bitmap. The index is truncated: with count 10,
     * progress 0.5 gives 0.5 × 9 = 4.5, so frame 4, and only progress 1 reaches frame 9.
     */
    internal suspend fun animate(
        onProgress: suspend CoroutineScope.(Bitmap) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ): PlayableServiceBackgroundAnimation {
        _animate.loop(
            fps = fps,
            frames = count,
            duration = duration,
            option = AnimationOption.Linear(),
            onProgress = { progress ->
                val frameIndex = index(progress = progress)
                val bitmap = frames[frameIndex];
                _metadata.current(value = bitmap)
                onProgress(bitmap)
            },
            onFinish = onFinish,
        )

        return this
    }

    // Maps a progress value in [0, 1] to a frame index.
    private fun index(progress: Float) =
        progress.coerceIn(0f, 1f)
            .times(count - 1).toInt().coerceIn(0, count - 1)
}
