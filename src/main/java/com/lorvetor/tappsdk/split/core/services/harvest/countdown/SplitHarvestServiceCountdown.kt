/*
 * Holds one countdown session: its starting deadline, the latest remaining milliseconds and a
 * formatted string of them. newSession loads a deadline, run drives
 * SplitHarvestServiceCountdownTimer and refreshes the values on each tick, stop cancels the timer
 * and finish clears the values. The mutating methods return the same instance, so calls can be
 * chained.
 */
package com.lorvetor.tappsdk.split.core.services.harvest.countdown

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.mono
import com.lorvetor.tappsdk.core.extensions.remainingString
import com.lorvetor.tappsdk.core.extensions.toDate
import com.lorvetor.tappsdk.split.core.services.harvest.countdown.timer.SplitHarvestServiceCountdownTimer

class SplitHarvestServiceCountdown {

    // Private

    private val _countdownTimer = SplitHarvestServiceCountdownTimer()

    private var _formatted: String = String.empty

    private var _remaining: Long = 0L

    private var _initial: Long = 0L

    // Internal

    internal val time: Long
        get() = this._remaining

    internal val initial: Long
        get() = this._initial

    internal val formatted: String
        get() = this._formatted

    internal suspend fun run(delay: Long, onTick: () -> Unit, onFinish: () -> Unit) {

        // Call newSession first, because _remaining is handed to the timer as the deadline, which
        // it compares against the current Date time in milliseconds.
        this._countdownTimer.run(
            end = this._remaining,
            delay = delay,
            onTick = { time ->

                this._remaining = time

                this._formatted = time.toDate().remainingString()

                onTick()
            },
            onFinish = onFinish
        )
    }

    internal fun newSession(end: Long): SplitHarvestServiceCountdown {

        this._initial = end

        this._remaining = end

        this._formatted = end.mono.toDate().remainingString()

        return this
    }

    /**
     * Only resets the values and leaves the timer alone, so call stop as well to end a countdown
     * that is running.
     */
    internal fun finish(): SplitHarvestServiceCountdown {

        this._initial = 0L

        this._remaining = 0L

        this._formatted = String.empty

        return this
    }

    internal fun stop(): SplitHarvestServiceCountdown {

        this._countdownTimer.cancel()

        return this
    }

}
