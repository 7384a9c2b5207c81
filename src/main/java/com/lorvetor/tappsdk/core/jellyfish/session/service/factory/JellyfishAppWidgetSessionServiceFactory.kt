/*
 * Starts, fetches and stops the session service of one widget through the shared
 * JellyfishServiceManager. Each request is keyed by an ID built from the widget's class name.
 * awake and get enqueue the same way, and each puts the widget class into the request under key.
 * kill fetches the service through get and calls its stop.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.service.factory

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.jellyfish.service.manager.JellyfishServiceManager
import com.lorvetor.tappsdk.core.jellyfish.session.service.JellyfishAppWidgetSessionService
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import java.util.UUID

class JellyfishAppWidgetSessionServiceFactory(private val widget: OctopusAppWidget) {

    private val manager: JellyfishServiceManager
        get() = JellyfishServiceManager

    /**
     * The ID depends only on the shared name prefix and the widget's simple class name. Widget
     * classes in different packages with the same simple name therefore produce the same input.
     */
    private fun uuid(): UUID = (name + widget::class.java.simpleName).toUUID()

    internal suspend fun awake(context: Context) {
        manager.enqueue<JellyfishAppWidgetSessionService>(uuid(), cls, context) {
            it.put(key, widget::class.java.toString())
        }
    }


    internal suspend fun get(context: Context) =
        manager.enqueue<JellyfishAppWidgetSessionService>(uuid(), cls, context) {
            it.put(key, widget::class.java.toString())
        }

    internal suspend fun kill(context: Context) {
        val service = get(context)
        // get can return null, and in that case nothing is stopped.
        service?.stop()
    }
}
