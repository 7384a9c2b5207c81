package com.lorvetor.tappsdk.core.jellyfish.service.storage

import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * In-memory registry of active [JellyfishAppWidgetService] instances using weak references.
 *
 * - Tracks running services mapped by UUID.
 * - Provides reactive access via [Flow], allowing observers to wait until a service is registered.
 * - Uses [WeakReference] to avoid preventing garbage collection when services are terminated.
 *
 * This storage enables coordinating code (e.g., the manager) to wait for a service
 * instance to appear asynchronously.
 */
class JellyfishServiceStorage {

	/**
	 * Backing state holding currently registered service UUIDs and their weak references.
	 * Updated atomically through compare-and-set loops.
	 */
	private val pool = MutableStateFlow<Map<UUID, WeakReference<JellyfishAppWidgetService>>>(emptyMap())

	/**
	 * Retrieves the stored service instance for the given UUID, if present and still alive.
	 *
	 * @param uuid Unique service identifier
	 * @return Service instance, or null if absent or garbage-collected
	 */
	internal operator fun get(uuid: UUID) = pool.value[uuid]?.get()

	/**
	 * Removes a service reference from storage.
	 *
	 * Uses compare-and-set to handle concurrent updates safely.
	 *
	 * @param uuid UUID to remove
	 */
	internal fun remove(uuid: UUID) {
		// Retries until no other writer has changed pool between the read and the swap, so
		// concurrent put and remove calls are never lost.
		do {
			val current = pool.value
			// minus builds a new map and leaves the snapshot untouched; removing an absent UUID
			// yields an equal map, so the first compareAndSet succeeds.
			val updated = current.minus(uuid)
		} while (!pool.compareAndSet(current, updated))
	}

	/**
	 * Returns a flow emitting the service instance associated with the given UUID.
	 *
	 * Useful for code waiting for service registration or restoration.
	 *
	 * @param uuid UUID to observe
	 * @return Flow emitting a service (or null if not found)
	 */
	internal fun flow(uuid: UUID) = pool
		.filter { it[uuid] != null }
		.map { it[uuid]?.get() }
		.distinctUntilChanged()

	/**
	 * Registers a service instance under the provided UUID.
	 *
	 * Internally wraps the reference inside [WeakReference] to prevent memory leaks.
	 *
	 * @param uuid    UUID key
	 * @param service Service instance to store
	 */
	internal fun put(uuid: UUID, service: JellyfishAppWidgetService) {
		// Same retry loop as remove, so a registration racing another update is applied on a fresh
		// snapshot.
		do {
			val current = pool.value
			// plus overwrites any existing entry for this UUID, so re-registering replaces the
			// older reference.
			val updated = current.plus(uuid to WeakReference(service))
		} while (!pool.compareAndSet(current, updated))
	}
}
