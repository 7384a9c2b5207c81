package com.lorvetor.tappsdk.core.global

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import com.lorvetor.tappsdk.core.delegates.StoreDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * Creates a property delegate that acts like Android SharedPreferences but with type safety.
 *
 * @param T The type of data stored. Must be serializable with the same serializer.
 * @param fileName The file name which stores the config.
 * @param serializer A serializer for the type [T].
 * @return A [ReadOnlyProperty] providing a [DataStore] of type [T] for a [Context].
 */
public fun <T> store(fileName: String, serializer: Context.() -> Serializer<T>): ReadOnlyProperty<Context, DataStore<T>> {
    // The serializer factory runs with a Context receiver, so the serializer may depend on it;
    // fileName picks the backing DataStore file.
    return StoreDelegate(fileName, serializer)
}
