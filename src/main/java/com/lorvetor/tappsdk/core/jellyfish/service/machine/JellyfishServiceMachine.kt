/*
 * Holds the state of every job UUID in an immutable map inside a `MutableStateFlow`. `finish` and
 * `mark` replace the whole map with a copy that holds the new entry, retrying through
 * `compareAndSet` whenever another thread swapped the map in between. No entry is removed here, so
 * a UUID keeps its last state.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.machine

import com.lorvetor.tappsdk.core.jellyfish.service.enums.JellyfishServiceState
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

internal class JellyfishServiceMachine(private val lock: Any) {

    private val states = MutableStateFlow(mapOf<UUID, JellyfishServiceState>())

    fun get(uuid: UUID) : JellyfishServiceState? {
        return states.value[uuid]
    }

    fun finish(id: UUID, success: Boolean) {
        while (true) {
            val current = states.value
            // For example, {A: RUNNING} with `finish(A, false)` becomes {A: FAILED}; the new map
            // is a fresh copy, so `get` sees either the old map or the new one in full.
            val next = current + (id to (if (success) JellyfishServiceState.SUCCEEDED else JellyfishServiceState.FAILED))
            if (states.compareAndSet(current, next)) {
                break
            }
        }
    }

    fun mark(id: UUID, state: JellyfishServiceState) {
        while (true) {
            val current = states.value
            val next = current + (id to state)
            if (states.compareAndSet(current, next)) {
                break
            }
        }
    }

}
