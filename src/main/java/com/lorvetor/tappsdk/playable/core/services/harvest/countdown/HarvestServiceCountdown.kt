/*
 * Keeps the state of a harvest countdown and drives it through a wrapped timer. newSession seeds
 * the remaining, initial and formatted values. run hands the current remaining value to the timer
 * and copies each tick's time into that state before calling the caller's tick callback. stop
 * cancels the timer and finish clears the state, and both return the same instance so calls can be
 * chained.
 */
package com.lorvetor.tappsdk.playable.core.services.harvest.countdown

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.mono
import com.lorvetor.tappsdk.core.extensions.remainingString
import com.lorvetor.tappsdk.core.extensions.toDate
import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.timer.HarvestServiceCountdownTimer
import kotlinx.coroutines.CoroutineScope

class HarvestServiceCountdown() {

    private val _countdownTimer =
        HarvestServiceCountdownTimer()

    private var _formatted = String.empty

    private var _remaining = 0L

    private var _initial = 0L

    internal val time
        get() : Long {
            return _remaining
        }

    internal val initial
        get() : Long {
            return _initial
        }

    internal val formatted
        get() : String {
            return _formatted
        }

    internal suspend fun run(
        delay: Long,
        onTick: suspend CoroutineScope.() -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) {
        // Starts from _remaining, so after stop a new run continues from the last reported tick
        // unless newSession or finish reset the state first.
        _countdownTimer.run(
            end = _remaining,
            delay = delay,
            onTick = { time ->
                _remaining = time
                _formatted = time.toDate().remainingString()
                onTick()
            },
            onFinish = onFinish
        )
    }

    internal fun stop() : HarvestServiceCountdown {
        _countdownTimer.cancel()
        return this
    }

    internal fun finish() : HarvestServiceCountdown {
        _remaining = 0L
        _initial = 0L
        _formatted = ""
        return this
    }

    internal fun newSession(end: Long) : HarvestServiceCountdown {
        _remaining = end
        _initial = end
        _formatted = _remaining.mono.toDate().remainingString()
        return this
    }
}
