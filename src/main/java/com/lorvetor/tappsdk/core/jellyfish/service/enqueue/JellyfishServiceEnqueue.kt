/*
 * Starts a widget service for a job UUID while allowing only one unfinished run per UUID.
 * `process` claims the UUID under the shared lock by marking it ENQUEUED, builds the tagged intent
 * outside the lock, and launches it. If the launch throws, the job is marked FAILED and its stored
 * entry is removed, so a later `process` call can try again.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.enqueue

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.runService
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.service.enums.JellyfishServiceState
import com.lorvetor.tappsdk.core.jellyfish.service.enums.isFinished
import com.lorvetor.tappsdk.core.jellyfish.service.machine.JellyfishServiceMachine
import com.lorvetor.tappsdk.core.jellyfish.service.storage.JellyfishServiceStorage
import java.util.UUID
import kotlin.reflect.KClass

internal class JellyfishServiceEnqueue(
    private val lock: Any,
    private var machine: JellyfishServiceMachine,
    private var storage: JellyfishServiceStorage) {

    /**
     * Returns true only when `runService` didn't throw; false means the job has already been
     * closed as FAILED and dropped from storage.
     */
    private fun run(uuid: UUID, intent: Intent, context: Context) : Boolean {
        return try {
            context.runService(intent)
            true
        } catch(_: Throwable) {
            machine.finish(uuid, success = false)
            storage.remove(uuid)
            false
        }
    }

    fun process(
        uuid: UUID,
        clazz: KClass<out JellyfishAppWidgetService>,
        context: Context,
        configure: ((Intent) -> Unit)? = null
    ) : Boolean {
        synchronized (lock) {
            // An unknown UUID gives null, and null == false is false, so it goes ahead; RUNNING or
            // ENQUEUED rejects it; SUCCEEDED or FAILED allows a rerun. The check and the mark
            // share one lock block, so two callers can't both claim the same UUID.
            if (machine.get(uuid)?.isFinished() == false) {
                return false
            }
            machine.mark(uuid, JellyfishServiceState.ENQUEUED)
        }
        val intent = Intent(uuid, clazz, context)
        // `configure` runs after the id extras are set, so it can add extras but could also
        // overwrite those two keys.
        configure?.invoke(intent)
        return run(uuid, intent, context)
    }

}
