@file:JvmName("JellyfishServiceManagerKt")

package com.lorvetor.tappsdk.core.jellyfish.service.manager

import com.lorvetor.tappsdk.core.jellyfish.service.enqueue.JellyfishServiceEnqueue
import com.lorvetor.tappsdk.core.jellyfish.service.machine.JellyfishServiceMachine
import com.lorvetor.tappsdk.core.jellyfish.service.storage.JellyfishServiceStorage

/**
 * A global synchronization lock shared by the service manager.
 *
 */
private val lock = Object()

/**
 * Storage layer responsible for tracking active [JellyfishAppWidgetService] instances.
 *
 * Provides lookup, insertion, removal, and reactive observation of service references.
 *
 * @see JellyfishServiceStorage
 */
internal val storage = JellyfishServiceStorage()

/**
 * Lifecycle state machine for services.
 *
 * Shares the lock with the enqueue pipeline.
 *
 * @see JellyfishServiceMachine
 */
internal val machine = JellyfishServiceMachine(lock)

/**
 * Pipeline responsible for processing service start requests triggered by the manager.
 *
 * @see JellyfishServiceEnqueue
 */
internal var enqueue = JellyfishServiceEnqueue(lock = lock, machine = machine, storage = storage)

/**
 * Key used to embed UUID identifiers inside service intents.
 *
 */
internal const val extraId = "__jellyfish_service_id__"

/**
 * Key used to embed target service class names in intents.
 *
 */
internal const val extraCls = "__jellyfish_service_class__"
