/*
 * Keeps a countdown's initial value, remaining time and formatted text, and drives them through
 * WheelServiceCountdownTimer. newSession sets all three from one end value. run then ticks the
 * timer, storing each new time and its text before calling onTick. stop cancels the timer but
 * keeps the state, while finish clears it.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.countdown

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.mono
import com.lorvetor.tappsdk.core.extensions.remainingString
import com.lorvetor.tappsdk.core.extensions.toDate
import com.lorvetor.tappsdk.playable.core.services.wheel.countdown.timer.WheelServiceCountdownTimer
import kotlinx.coroutines.CoroutineScope

class WheelServiceCountdown {

    private var _initial: Long = 0
    private var _remaining: Long = 0
    private var _formatted: String = String.empty

    private val _countdownTimer = WheelServiceCountdownTimer()

    internal val time get() = _remaining
    internal val initial get() = _initial
    internal val formatted get() = _formatted

    internal fun stop() =
        also { _countdownTimer.cancel() }

    internal fun finish() = also {
        _initial = 0
        _remaining = 0
        _formatted = ""
    }

    internal fun newSession(end: Long) = also {
        _initial = end
        _remaining = end
        _formatted = end.mono.toDate().remainingString()
    }

    /**
     * The timer starts from the current _remaining, so a run after stop continues from the last
     * ticked value unless newSession resets it first.
     */
    internal suspend fun run(delay: Long, onTick: suspend CoroutineScope.() -> Unit, onFinish: suspend CoroutineScope.() -> Unit) =
        _countdownTimer.run(_remaining, delay, { time ->
            val formatted = time.toDate().remainingString()

            _remaining = time
            _formatted = formatted

            onTick()
        }, onFinish)
}
