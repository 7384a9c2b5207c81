/*
 * Schedules a session action for one widget. It builds a deterministic work id from the widget
 * type and the intent's action extras, then enqueues the action worker under that id with the
 * action class and bytes put into its data. Finally it awaits the same id.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.action.factory

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.extraJellyActionBytes
import com.lorvetor.tappsdk.core.extensions.extraJellyActionClass
import com.lorvetor.tappsdk.core.extensions.extraJellyActionUUID
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.await
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID

internal class JellyfishAppWidgetSessionActionFactory(
    private val widget: OctopusAppWidget
) {
    private val manager get() = JellyfishWorkerManager

    // Stable id built from the widget type and the action's class and id
    private fun uuid(intent: Intent, context: Context): UUID {
        // The same widget class, action class and action id always produce the same string, so
        // repeated requests for one action share one work id.
        return "$name${widget.javaClass.simpleName}${(intent.extraJellyActionClass(context) ?: String.empty )}${(intent.extraJellyActionUUID(context) ?: String.empty )}"
            .toUUID()
    }

    suspend fun execute(intent: Intent, context: Context, service: JellyfishAppWidgetService?) {
        manager.enqueue(
            uuid = uuid(intent, context),
            clazz = cls,
            context = context,
            widget,
            service,
        ) {
            it.put(actionCls, intent.extraJellyActionClass(context))
            it.put(actionBytes, intent.extraJellyActionBytes(context))
        }

        // The id is recomputed from the same intent, so it matches the one enqueued above; both
        // calls must keep using identical inputs.
        manager.await(uuid = uuid(intent, context))
    }
}
