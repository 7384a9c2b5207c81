/*
 * Forwards run and cancel to a private PlayableServiceCountdown, so each harvest timer has its own
 * countdown instance.
 */
package com.lorvetor.tappsdk.playable.core.services.harvest.countdown.timer

import com.lorvetor.tappsdk.playable.core.services.playable.countdown.PlayableServiceCountdown
import kotlinx.coroutines.CoroutineScope

internal class HarvestServiceCountdownTimer() {

    private val countdown =
        PlayableServiceCountdown()

    internal suspend fun run(
        end: Long,
        delay: Long,
        onTick: suspend CoroutineScope.(time: Long) -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) {
        // Arguments pass through unchanged, and the tick callback receives the time value the
        // underlying countdown reports.
        countdown.run(
            end = end,
            delay = delay,
            onTick = onTick,
            onFinish = onFinish
        )
    }

    internal fun cancel() {
        countdown.cancel()
    }
}
