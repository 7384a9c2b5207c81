/*
 * Runs one range animation at a time on the main dispatcher. run cancels any earlier animation,
 * launches animate in its own scope, then suspends until that job ends. cancel stops the animation
 * from outside.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.common.range

import com.lorvetor.tappsdk.core.animation.option.AnimationOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class PlayableServiceRangeAnimation {
    private var job: Job? = null
    private val context: CoroutineContext = Dispatchers.Main.immediate
    /**
     * SupervisorJob keeps one failed animation from cancelling the scope, so later run calls can
     * still launch.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + context)

    internal fun cancel() {
        job?.cancel()
        job = null
    }

    internal suspend fun run(
        fps: Long,
        value: Float,
        duration: Long,
        option: AnimationOption,
        onProgress: suspend CoroutineScope.(value: Float) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit,
    ) {
        cancel()

        job = coroutine.launch {
            animate(fps, value, duration, option, onProgress, onFinish)
            cancel()
        }
        job?.join()
    }
}
