/*
 * Lets a Context extension property yield a DataStore by asking the registry on each read with the
 * context, the file name and the serializer factory, so the delegate itself holds no store.
 */
package com.lorvetor.tappsdk.core.megalodon.datastore.delegate

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer

import com.lorvetor.tappsdk.core.megalodon.datastore.registry.MegalodonDataStoreRegistry

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * DataStore of [fileName] for a Context property; the registry keeps one instance per file.
 */
internal class MegalodonDataStoreDelegate<T>(
    private val fileName: String,
    private val serializer: (Context) -> Serializer<T>
) : ReadOnlyProperty<Context, DataStore<T>> {

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<T> =
        MegalodonDataStoreRegistry[thisRef, fileName, serializer]
}
