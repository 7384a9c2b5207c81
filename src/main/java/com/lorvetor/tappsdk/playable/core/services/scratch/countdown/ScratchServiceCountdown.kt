/*
 * Counts down a scratch session and keeps a formatted remaining-time string alongside the raw
 * value. newSession sets the initial and remaining values and formats the remaining one. run
 * passes the remaining value to the timer, and each tick overwrites remaining and formatted before
 * the caller's onTick runs. stop cancels the timer but keeps state, while finish zeroes the values
 * and blanks the string, so call newSession before run.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.countdown

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.mono
import com.lorvetor.tappsdk.core.extensions.remainingString
import com.lorvetor.tappsdk.core.extensions.toDate
import com.lorvetor.tappsdk.playable.core.services.scratch.countdown.timer.ScratchServiceCountdownTimer
import kotlinx.coroutines.CoroutineScope

class ScratchServiceCountdown {

    private val _countdownTimer = ScratchServiceCountdownTimer()

    private var _initial = 0L
    private var _remaining = 0L

    private var _formatted = String.empty

    internal val time get() = _remaining
    internal val initial get() = _initial

    internal val formatted get() = _formatted

    internal fun stop() = apply {
        _countdownTimer.cancel()
    }

    internal fun finish() = apply {
        _initial = 0
        _remaining = 0
        _formatted = String.empty
    }

    internal fun newSession(end: Long) = apply {
        _initial = end
        _remaining = end
        _formatted = end.mono.toDate().remainingString()
    }

    internal suspend fun run(
        delay: Long,
        onTick: suspend CoroutineScope.() -> Unit,
        onFinish: suspend CoroutineScope.() -> Unit
    ) {
        // The countdown starts from _remaining, which each tick overwrites, so a run after stop
        // continues from the last tick value instead of _initial.
        _countdownTimer.run(_remaining, delay, onTick = { scope, tick ->
            _remaining = tick
            _formatted = tick.toDate().remainingString()

            scope.onTick()
        }, onFinish)
    }

}
