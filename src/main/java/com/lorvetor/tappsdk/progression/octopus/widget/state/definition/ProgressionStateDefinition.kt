/*
 * Persists the progression widget state in a DataStore named by getFileName and encoded by
 * ProgressionWidgetStateSerializer; reads go through blocking, and writes suspend.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.state.definition

import android.content.Context
import androidx.datastore.core.DataStore
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.global.store
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.serializer.ProgressionWidgetStateSerializer
import kotlinx.coroutines.flow.firstOrNull

object ProgressionStateDefinition {
    private val Context.datastore: DataStore<ProgressionWidgetState> by store(String.getFileName()) {
        ProgressionWidgetStateSerializer(applicationContext)
    }

    /**
     * Returns the data flow's first value, or null if the flow completes without emitting one.
     */
    internal fun get(context: Context): ProgressionWidgetState? =
        blocking { context.datastore.data.firstOrNull() }

    internal suspend fun set(context: Context, newValue: ProgressionWidgetState?) {
        // A null newValue is replaced by a fresh Loading, so this write never stores null.
        context.datastore.updateData { newValue ?: ProgressionWidgetState.Loading() }
    }
}
