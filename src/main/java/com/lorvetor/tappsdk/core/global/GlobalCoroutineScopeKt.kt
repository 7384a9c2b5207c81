package com.lorvetor.tappsdk.core.global

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Suspends the coroutine for a specified [timeMillis] duration, but only if [enabled] is `true`.
 *
 * @param enabled Whether the delay should be applied.
 * @param timeMillis The duration in milliseconds to delay.
 */
public suspend fun delayIf(enabled: Boolean, timeMillis: Long) {
    // Returns at once when disabled, without suspending.
    if (!enabled) return
    delay(timeMillis)
}

/**
 * Launches a coroutine in a new [CoroutineScope] with the given [context],
 * but only if [enabled] is `true`.
 *
 * @param enabled Whether the coroutine should be launched.
 * @param context The context to use for the coroutine scope.
 * @param block The suspending block of code to execute.
 */
public fun launchIf(
    enabled: Boolean,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    if (!enabled) return
    // Each call makes a new scope, so the job belongs to no caller's lifecycle and is not
    // cancelled with it; the Job is not returned.
    CoroutineScope(context).launch(block = block)
}
