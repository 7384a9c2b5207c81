/*
 * Forwards run arguments unchanged and cancel to a single PlayableServiceCountdown owned by this
 * instance; the tick callback receives the coroutine scope and the tick value as separate
 * parameters.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.countdown.timer

import com.lorvetor.tappsdk.playable.core.services.playable.countdown.PlayableServiceCountdown
import kotlinx.coroutines.CoroutineScope

internal class ScratchServiceCountdownTimer {

    private val countdown = PlayableServiceCountdown()

    internal fun cancel() {
        countdown.cancel()
    }

    internal suspend fun run(
        end: Long,
        delay: Long,
        onTick: suspend (scope: CoroutineScope, tick: Long) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit,
    ) {
        countdown.run(end, delay, onTick, onFinish)
    }

}
