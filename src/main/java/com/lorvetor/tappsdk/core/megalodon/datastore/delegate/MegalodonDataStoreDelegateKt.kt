package com.lorvetor.tappsdk.core.megalodon.datastore.delegate

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer

import kotlin.properties.ReadOnlyProperty

/**
 * [MegalodonDataStoreDelegate] factory
 */
internal fun <T> megalodonStore(
    fileName: String,
    serializer: (Context) -> Serializer<T>
): ReadOnlyProperty<Context, DataStore<T>> = MegalodonDataStoreDelegate(
    fileName = fileName,
    serializer = serializer
)
