/*
 * Forwards run and cancel to a private SplitServiceCountdown, so each timer owns its own job and
 * cancelling one leaves the others running.
 */
package com.lorvetor.tappsdk.split.core.services.harvest.countdown.timer

import com.lorvetor.tappsdk.split.core.services.split.SplitServiceCountdown

class SplitHarvestServiceCountdownTimer {

    // Private

    private val countdown = SplitServiceCountdown()

    // Internal

    internal suspend fun run(
        end: Long,
        delay: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit,
    ) = this.countdown.run(end, delay, onTick, onFinish)

    internal fun cancel() = this.countdown.cancel()
}
