package com.lorvetor.tappsdk.core.jellyfish.service.manager

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.string
import com.lorvetor.tappsdk.core.extensions.uuid
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.service.enums.JellyfishServiceState
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Central manager responsible for lifecycle coordination of jellyfish app widget services.
 *
 * This object tracks running service instances, manages enqueued work, and provides
 * "mark", "subscribe", and "unsubscribe" utilities used during service lifecycle callbacks.
 *
 * The manager uses:
 * - state machinery ([JellyfishServiceMachine])
 * - storage ([JellyfishServiceStorage])
 * - enqueue system ([JellyfishServiceEnqueue])
 *
 */
object JellyfishServiceManager {

	/** Extracts the service UUID from an intent extra, if present. */
	internal fun uuid(intent: Intent?) = intent?.uuid(extraId)

	/**
	 * Returns the class name of the service associated with the intent, if provided.
	 *
	 * @param intent Intent containing a service reference
	 */
	internal fun cls(intent: Intent?) = intent?.string(extraCls)

	/**
	 * Marks the state of a service based on an intent.
	 *
	 * Used by the lifecycle of running services.
	 *
	 * @param intent Intent containing the service UUID
	 * @param state  New lifecycle [JellyfishServiceState] to store
	 */
	internal fun mark(intent: Intent?, state: JellyfishServiceState) = uuid(intent)?.let { machine.mark(it, state) }

	/**
	 * Registers a newly started service into the manager’s storage.
	 *
	 * @param intent  Intent referencing the service
	 * @param service Service instance to store
	 */
	internal fun subscribe(intent: Intent?, service: JellyfishAppWidgetService) = uuid(intent)?.let { storage.put(it, service) }

	/**
	 * Removes a terminating service reference from the manager’s storage.
	 *
	 * @param intent  Intent referencing the service
	 * @param service Service instance being cleaned up
	 */
	internal fun unsubscribe(intent: Intent?, service: JellyfishAppWidgetService) = uuid(intent)?.let { storage.remove(it) }

	/**
	 * Retrieves a running service instance by UUID.
	 *
	 * - First attempts a synchronous lookup
	 * - Falls back to suspending until the service is registered via [storage.flow]
	 *
	 * @param uuid Service identifier
	 */
	@Suppress("UNCHECKED_CAST")
	internal suspend fun <Service : JellyfishAppWidgetService> get(uuid: UUID): Service? =
		(storage[uuid] as Service?) ?: storage.flow(uuid).map { it as Service? }.first()

	/**
	 * Enqueues a service start operation and attempts to return the launched service instance.
	 *
	 * Ensures the underlying Android service is started through the enqueue pipeline,
	 * then retrieves the service reference.
	 *
	 * @param uuid    Service identifier
	 * @param clazz   Service implementation class
	 * @param context Android context
	 * @param intent  Optional intent customization hook
	 */
	internal suspend fun <Service : JellyfishAppWidgetService> enqueue(
		uuid: UUID,
		clazz: KClass<out JellyfishAppWidgetService>,
		context: Context,
		intent: ((Intent) -> Unit)? = null
	) = enqueue.process(uuid, clazz, context, intent).let { get<Service>(uuid) }
}
