/*
 * Runs one frame animation at a time on the main thread. run cancels any previous job, launches
 * animate in a private scope, and suspends until that job ends.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class PlayableServiceRangeAnimation() {

    private val context : CoroutineContext =
        Dispatchers.Main.immediate

    /**
     * SupervisorJob keeps a failed or cancelled animation job from cancelling the scope, so later
     * runs can still launch.
     */
    private val coroutine =
        CoroutineScope(SupervisorJob() + context)

    private var job : Job? = null

    internal suspend fun run(
        fps: Long,
        value: Float,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend CoroutineScope.(value: Float) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) {
        cancel()
        coroutine.launch {
            animate(
                fps = fps,
                value = value,
                duration = duration,
                option = option,
                onProgress = onProgress,
                onFinish = onFinish
            )
            cancel()
        }.apply {
            job = this
            // Suspends the caller until the animation finishes or is cancelled, for instance by a
            // later run call.
            join()
        }
    }

    internal fun cancel() {
        job?.cancel()
        job = null
    }
}
