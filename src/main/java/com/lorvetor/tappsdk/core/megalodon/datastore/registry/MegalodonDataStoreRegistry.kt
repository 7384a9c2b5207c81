/*
 * Keeps one DataStore per file name for the whole process, creating it lazily on first request and
 * handing back the same instance afterwards.
 */
package com.lorvetor.tappsdk.core.megalodon.datastore.registry

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import java.util.concurrent.ConcurrentHashMap

/**
 * Megalodon DataStore Registry
 */
internal object MegalodonDataStoreRegistry {

    private val lock = Any()

    private val cache = ConcurrentHashMap<String, DataStore<*>>()

    @Suppress("UNCHECKED_CAST")
    internal operator fun <T> get(context: Context, file: String, serializer: (Context) -> Serializer<T>): DataStore<T> {
        // The first lookup takes no lock, and only a miss enters the lock. The second lookup
        // inside the lock stops two threads from each creating a DataStore for one file. The cast
        // cannot check T at runtime, so later calls for a file already cached get the first store,
        // whatever serializer they pass.
        return cache[file] as? DataStore<T> ?: synchronized(lock) {
            cache[file] as? DataStore<T> ?: DataStoreFactory.create(
                serializer = serializer(context.applicationContext),
                produceFile = { context.applicationContext.dataStoreFile(file) }
            ).also {
                cache[file] = it
            }
        }
    }
}
