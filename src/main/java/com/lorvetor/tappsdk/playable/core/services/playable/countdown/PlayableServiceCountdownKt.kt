/*
 * Counts down to a deadline given in epoch milliseconds, reporting the remaining milliseconds once
 * per delay period.
 */
@file:JvmName("PlayableServiceCountdownKt")

package com.lorvetor.tappsdk.playable.core.services.playable.countdown

import com.lorvetor.tappsdk.core.global.delayIf
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.max

internal suspend fun CoroutineScope.run(
    end: Long,
    delay: Long,
    onTick: suspend CoroutineScope.(repeat: Long) -> Unit,
    onFinish: suspend CoroutineScope.() -> Unit
) {
    var remaining = max(0L, end - Date().time)
    // With end three seconds ahead and delay 1000, and delayIf waiting the full delay, ticks
    // report about 3000, 2000, 1000 and finally 0. A deadline already past skips straight to
    // onFinish.
    while (remaining.toFloat() > 0f) {
        remaining = max(0L, end - Date().time)
        onTick(remaining)
        delayIf(remaining > 0, delay)
    }
    onFinish()
    coroutineContext[Job]?.cancel()
}
