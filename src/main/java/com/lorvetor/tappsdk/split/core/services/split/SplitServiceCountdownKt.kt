/*
 * Tick loop behind SplitServiceCountdown: it reports the remaining time until deadline e, then
 * calls onFinish.
 */
package com.lorvetor.tappsdk.split.core.services.split

import com.lorvetor.tappsdk.core.global.delayIf
import kotlinx.coroutines.CoroutineScope
import java.util.Date
import kotlin.math.max

internal suspend fun run(
    scope: CoroutineScope,
    e: Long,
    d: Long,
    onTick: (Long) -> Unit,
    onFinish: () -> Unit,
) {

    // If e is already past, l is 0, so the loop is skipped and onFinish runs without any onTick
    // call.
    var l = max(0L, e - Date().time)

    while (l > 0F) {

        l = max(0L, e - Date().time)

        // When the loop runs at all, its last tick reports 0, because the loop exits only after l
        // has been recomputed as 0.
        onTick(l)

        // Local delay on tick

        delayIf(l > 0, 1000L)
    }

    onFinish()
}
