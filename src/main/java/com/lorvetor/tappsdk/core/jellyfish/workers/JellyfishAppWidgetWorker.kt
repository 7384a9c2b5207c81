/*
 * Runs a subclass's doWork off the caller's thread and reports its lifecycle to the shared worker
 * manager. run marks the intent running, then starts doWork on an IO-backed scope and passes
 * finished a flag that is true only when doWork did not throw.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.finished
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.running
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

abstract class JellyfishAppWidgetWorker {
    internal abstract val shared: JellyfishAppWidgetWorker

    private val context: CoroutineDispatcher = Dispatchers.IO
    /**
     * The supervisor job keeps one worker's failure from cancelling the scope's other jobs.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + context)

    fun run(
        id: UUID?,
        intent: Intent?,
        context: Context,
        widget: OctopusAppWidget
    ) {
        // run returns at once, and the Deferred from async is dropped, so nothing awaits it.
        manager.running(intent)
            .let { coroutine.async {
                val state = work(id, intent, context, widget)
                manager.finished(intent, state)
            } }
    }

    // True when doWork completed without throwing.
    private suspend fun work(
        id: UUID?,
        intent: Intent?,
        context: Context,
        widget: OctopusAppWidget
    ): Boolean = runCatching {
        doWork(id, intent, context, widget)
    }.isSuccess

    internal abstract suspend fun doWork(
        id: UUID?,
        intent: Intent?,
        context: Context,
        widget: OctopusAppWidget
    )
}
