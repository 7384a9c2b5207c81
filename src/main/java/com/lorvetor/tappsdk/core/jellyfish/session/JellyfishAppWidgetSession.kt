/*
 * Runs work for one app widget on a background coroutine scope that runs on the IO dispatcher.
 * Four factories are built from the same widget and shared by every call. kill and awake hand off
 * to the service factory, while async and sync run a caller's block against a scope that wraps
 * those factories. Each scope method gets a service from the service factory before handing it to
 * its worker factory.
 */
package com.lorvetor.tappsdk.core.jellyfish.session

import android.content.Context
import com.lorvetor.tappsdk.core.jellyfish.session.scopes.JellyfishAppWidgetSessionScope
import com.lorvetor.tappsdk.core.jellyfish.session.service.factory.JellyfishAppWidgetSessionServiceFactory
import com.lorvetor.tappsdk.core.jellyfish.session.sources.JellyfishAppWidgetSessionSource
import com.lorvetor.tappsdk.core.jellyfish.session.workers.action.factory.JellyfishAppWidgetSessionActionFactory
import com.lorvetor.tappsdk.core.jellyfish.session.workers.data.factory.JellyfishAppWidgetSessionDataFactory
import com.lorvetor.tappsdk.core.jellyfish.session.workers.execute.factory.JellyfishAppWidgetSessionExecuteFactory
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

public class JellyfishAppWidgetSession(
    private val widget: OctopusAppWidget
) : JellyfishAppWidgetSessionSource {


    // Context

    private val context = Dispatchers.IO
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls still run.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + this.context)

    // Runners

    internal val dataFactory = JellyfishAppWidgetSessionDataFactory(widget)
    internal val actionFactory = JellyfishAppWidgetSessionActionFactory(widget)
    internal val executeFactory = JellyfishAppWidgetSessionExecuteFactory(widget)
    internal val serviceFactory = JellyfishAppWidgetSessionServiceFactory(widget)

   /**
     * Kill the context widget.
     *
     * @param context Context
     * @return [Unit]
     */
    internal fun kill(context: Context) {
        // launch returns at once, so kill may still be running after this call returns, and its
        // order relative to a later awake is not fixed.
        coroutine.launch {
            serviceFactory.kill(context)
        }
    }

    /**
     * Awake the context widget.
     *
     * @param context Context
     * @return [Unit]
     */

    internal fun awake(context: Context) {
        coroutine.launch {
            serviceFactory.awake(context)
        }
    }

    /**
     * Asynchronous execute factories.
     *
     * @param block () -> ([JellyfishAppWidgetSessionScope])
     */
    override fun async(block: suspend JellyfishAppWidgetSessionScope.() -> Unit) {
        coroutine.launch {
            // Each call builds a new scope object over the same shared factories.
            block(scope(dataFactory, actionFactory, executeFactory,serviceFactory))
        }
    }

    /**
     * Synchronous execute factories.
     *
     * @param block () -> ([JellyfishAppWidgetSessionScope])
     */
    override suspend fun sync(block: suspend JellyfishAppWidgetSessionScope.() -> Unit) {
        // Runs on the caller's coroutine and dispatcher and returns only when block finishes;
        // unlike async, any exception reaches the caller.
        block(scope(dataFactory, actionFactory, executeFactory,serviceFactory))
    }

}
