/*
 * Maps each element with its index inside one coroutineScope, returning only after any children
 * the transform launches complete.
 */
package com.lorvetor.tappsdk.core.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T, R> Iterable<T>.coroutineScopeMapIndexed(
    transform: suspend CoroutineScope.(index: Int, T) -> R
): List<R> = coroutineScope {
    this@coroutineScopeMapIndexed
        .mapIndexed { index, t -> transform(index, t) }
}
