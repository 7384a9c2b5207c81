package com.lorvetor.tappsdk.core.global

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Executes the given [block] if this object satisfies the given [condition];
 * otherwise, does nothing and returns `null`.
 */
public fun <T, R> T.letIf(condition: (T) -> Boolean, block: (T) -> R?): R? {
    // Returns null both when the condition fails and when block itself returns null.
    return if (condition(this)) block(this) else null
}

/**
 * Measures the execution time of the [block] function and logs it with the given [tag].
 *
 * @param tag A string used as the log tag prefix in the [Log.d] call.
 * @param label A description of the measured operation.
 * @param block The function to execute and measure in seconds.
 * @return The result of executing [block].
 */
public inline fun <T> measureSecond(
    tag: String,
    label: String,
    block: () -> T,
): T {
    // Elapsed realtime is monotonic and includes deep sleep, so clock changes do not skew the
    // result.
    val start = SystemClock.elapsedRealtimeNanos()
    val result = block()
    val end = SystemClock.elapsedRealtimeNanos()
    // For example, 1_500_000_000 ns logs as 1.5 sec.
    val duration = (end - start) / 1_000_000_000f
    Log.d("TAPP $tag", "$label took $duration sec")
    return result
}

/**
 * Measures the suspending execution time of the [block] function and logs it with the given [tag].
 *
 * @param tag A string used as the log tag prefix in the [Log.d] call.
 * @param label A description of the measured operation.
 * @param block The suspending function to execute and measure.
 * @return The result of executing [block].
 */
public suspend inline fun <T> measureSeconds(
    tag: String,
    label: String,
    block: suspend () -> T,
): T {
    val start = SystemClock.elapsedRealtimeNanos()
    // The measured time includes any time block spends suspended, not only work done.
    val result = block()
    val end = SystemClock.elapsedRealtimeNanos()
    val duration = (end - start) / 1_000_000_000f
    Log.d("TAPP $tag", "$label took $duration sec")
    return result
}

/**
 * Runs the given coroutine [block] synchronously in a blocking manner.
 *
 * Allows suspending code to run safely from synchronous call sites.
 *
 * @param block The suspending lambda to execute.
 * @return The result of the coroutine, or `null` if an exception occurs.
 */
public fun <T> blocking(block: suspend CoroutineScope.() -> T): T? {
    // Blocks the calling thread until block finishes. Every Throwable, cancellation included,
    // turns into null, so callers cannot tell a failure from a null result.
    return try {
        runBlocking { block() }
    } catch (_: Throwable) {
        null
    }
}
