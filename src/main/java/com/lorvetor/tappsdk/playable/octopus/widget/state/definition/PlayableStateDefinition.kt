/*
 * Persists the widget's PlayableDefinition in a DataStore file named by String.fileName,
 * serialized by PlayableStateSerializer. get reads the first emitted value through blocking, while
 * set suspends and writes a Loading definition when given null.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.state.definition

import android.content.Context

import androidx.datastore.core.DataStore

import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.global.store
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.serializer.PlayableStateSerializer

import kotlinx.coroutines.flow.firstOrNull

object PlayableStateDefinition {
    private val Context.datastore: DataStore<PlayableDefinition> by store(String.fileName) {
        PlayableStateSerializer(applicationContext)
    }
    internal fun get(context: Context): PlayableDefinition? {
        // Null results when the data flow completes without emitting a value.
        return blocking { context.datastore.data.firstOrNull() }
    }
    internal suspend fun set(context: Context, newValue: PlayableDefinition?) {
        context.datastore.updateData {
            // A null value resets the stored state to Loading instead of clearing it.
            newValue ?: PlayableDefinition.Loading()
        }
    }
}
