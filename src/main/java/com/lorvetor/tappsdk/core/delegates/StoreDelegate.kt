/*
 * A property delegate on Context that lazily builds one DataStore per delegate using
 * double-checked locking. The volatile read skips the lock once the store exists, and the second
 * check inside synchronized stops two threads from each creating a store for the same file. The
 * store is created with the application context, and the receiver passed on later reads is
 * ignored.
 */
package com.lorvetor.tappsdk.core.delegates

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.lorvetor.tappsdk.core.megalodon.datastore.registry.dataStoreFile

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class StoreDelegate<T> constructor(
	private val file: String,
	private val serializer: (context: Context) -> Serializer<T>
) : ReadOnlyProperty<Context, DataStore<T>> {
	@Volatile
	private var instance: DataStore<T>? = null
	private val lock = Any()

	override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<T> {
		return instance ?: synchronized(lock) {
			instance = instance ?: DataStoreFactory.create(
				serializer = serializer(thisRef.applicationContext),
				produceFile = { thisRef.applicationContext.dataStoreFile(file) }
			)
			instance!!
		}
	}
}
