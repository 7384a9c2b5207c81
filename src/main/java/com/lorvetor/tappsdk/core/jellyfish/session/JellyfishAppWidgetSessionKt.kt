@file:JvmName("JellyfishAppWidgetSessionKt")

package com.lorvetor.tappsdk.core.jellyfish.session

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.jellyfish.session.scopes.JellyfishAppWidgetSessionScope
import com.lorvetor.tappsdk.core.jellyfish.session.service.factory.JellyfishAppWidgetSessionServiceFactory
import com.lorvetor.tappsdk.core.jellyfish.session.workers.action.factory.JellyfishAppWidgetSessionActionFactory
import com.lorvetor.tappsdk.core.jellyfish.session.workers.data.factory.JellyfishAppWidgetSessionDataFactory
import com.lorvetor.tappsdk.core.jellyfish.session.workers.execute.factory.JellyfishAppWidgetSessionExecuteFactory
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

/**
 * The returned object keeps no state of its own. It only routes calls to the factories it is
 * given, so building one per block costs nothing beyond the allocation.
 */
internal fun scope(
    dataFactory: JellyfishAppWidgetSessionDataFactory,
    actionFactory: JellyfishAppWidgetSessionActionFactory,
    executeFactory: JellyfishAppWidgetSessionExecuteFactory,
    serviceFactory: JellyfishAppWidgetSessionServiceFactory
) = object : JellyfishAppWidgetSessionScope {

    /**
     * Should execute a [JellyfishAppWidgetDataWorker] from [JellyfishAppWidgetSessionDataFactory].
     *
     * @param value [OctopusAppWidgetDataValue]
     * @param context Context
     * @param widget [OctopusAppWidget] Target app widget for this action
     */
    override suspend fun data(
        value: OctopusAppWidgetDataValue,
        context: Context,
        widget: OctopusAppWidget
    ) {
        // The service is looked up from the passed context on every call, not cached, and must be
        // obtained before the worker runs because the worker receives it.
        val service = serviceFactory.get(context)
        dataFactory.execute(value, context, service)
    }

    /**
     * Should execute a [JellyfishAppWidgetActionWorker] from [JellyfishAppWidgetSessionActionFactory].
     *
     * @param context Context
     * @param widget [OctopusAppWidget] Target app widget for this action
     * @param intent Intent
     */
    override suspend fun action(
        context: Context,
        widget: OctopusAppWidget,
        intent: Intent
    ) {
        val service = serviceFactory.get(context)
        // Action and execute routes take the Intent as their payload, while the data route takes
        // an OctopusAppWidgetDataValue instead.
        actionFactory.execute(intent, context, service)
    }

    /**
     * Should execute a [JellyfishAppWidgetExecuteWorker] from [JellyfishAppWidgetSessionExecuteFactory].
     *
     * @param context Context
     * @param widget [OctopusAppWidget] Target app widget for this action
     * @param intent Intent
     */
    override suspend fun execute(
        context: Context,
        widget: OctopusAppWidget,
        intent: Intent
    ) {
        val service = serviceFactory.get(context)
        executeFactory.execute(intent, context,service)
    }

}
