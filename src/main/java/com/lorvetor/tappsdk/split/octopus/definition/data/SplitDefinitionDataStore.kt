/*
 * Keeps one SplitDefinition in a DataStore file. Reads block the caller until the first emitted
 * value arrives, and current() substitutes Loading for null. Writes suspend, and a null write is
 * turned into Loading.
 */
package com.lorvetor.tappsdk.split.octopus.definition.data

import android.content.Context
import androidx.datastore.core.DataStore
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.megalodon.datastore.delegate.megalodonStore
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.definition.serializer.SplitDefinitionSerializer
import kotlinx.coroutines.flow.firstOrNull

internal class SplitDefinitionDataStore {

    // MARK: Data Store

    private val Context.datastore: DataStore<SplitDefinition>
            by megalodonStore(String.fileName) { SplitDefinitionSerializer(it.applicationContext) }

    // MARK: Get / Update

    internal fun get(context: Context): SplitDefinition? = blocking { context.datastore.data.firstOrNull() }

    /**
     * Never returns null: when get yields nothing, a new SplitDefinition.Loading() is returned
     * instead.
     */
    internal fun current(context: Context): SplitDefinition = get(context) ?: SplitDefinition.Loading()

    /**
     * A null newValue does not clear the store; Loading is written in its place.
     */
    internal suspend fun set(context: Context, newValue: SplitDefinition?) { context.datastore.updateData { newValue ?: SplitDefinition.Loading() } }

}

/**
 * Declared on String's companion so the delegate above can refer to it as String.fileName.
 */
private val String.Companion.fileName: String get() { return "_split_definition_data_store_file" }
