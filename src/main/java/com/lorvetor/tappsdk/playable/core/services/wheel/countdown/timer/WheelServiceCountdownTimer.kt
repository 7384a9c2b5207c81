/*
 * Forwards run and cancel to one PlayableServiceCountdown instance, passing the end value, delay
 * and callbacks unchanged. onTick receives the Long value that WheelServiceCountdown stores as the
 * remaining time.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.countdown.timer

import com.lorvetor.tappsdk.playable.core.services.playable.countdown.PlayableServiceCountdown
import kotlinx.coroutines.CoroutineScope

internal class WheelServiceCountdownTimer {
    private val countdown = PlayableServiceCountdown()

    internal fun cancel() = countdown.cancel()

    internal suspend fun run(end: Long, delay: Long, onTick: suspend CoroutineScope.(Long) -> Unit, onFinish: suspend CoroutineScope.() -> Unit) =
        countdown.run(end, delay, onTick, onFinish)
}
