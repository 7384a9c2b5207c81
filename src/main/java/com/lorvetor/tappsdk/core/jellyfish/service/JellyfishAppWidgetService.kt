/*
 * Base for widget services that register with the service manager when started and deregister when
 * destroyed, recording RUNNING and then SUCCEEDED or FAILED for the start intent. The foundation's
 * final lifecycle overrides drive these hooks, and `setForeground` promotes the service, reporting
 * FAILED if that throws.
 */
package com.lorvetor.tappsdk.core.jellyfish.service

import android.app.Notification
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.specialForeground
import com.lorvetor.tappsdk.core.jellyfish.service.enums.JellyfishServiceState
import com.lorvetor.tappsdk.core.jellyfish.service.foundation.JellyfishAppWidgetServiceFoundation
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import kotlin.reflect.KClass

abstract class JellyfishAppWidgetService : JellyfishAppWidgetServiceFoundation() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStart(intent: Intent?, flags: Int, startId: Int) {
        subscribe(intent, this, JellyfishServiceState.RUNNING)
    }

    override fun onRemoved(intent: Intent?) {
    }

    override fun onDestroy(intent: Intent?) {
        unsubscribe(intent, this, JellyfishServiceState.SUCCEEDED)
    }
    
    /**
     * Returns the worker's `shared` property only when `clazz` is a Kotlin `object` declaration;
     * for any other class `objectInstance` is null, so the result is null.
     */
    fun run(clazz: KClass<out JellyfishAppWidgetWorker>) : JellyfishAppWidgetWorker? {
        return clazz.objectInstance?.shared
    }

    internal fun setForeground(id: Int, intent: Intent?, notification: Notification) {
        try {
            this.specialForeground(id, notification)
        } catch (ignored: Throwable) {
            unsubscribe(intent, this, JellyfishServiceState.FAILED)
        }
    }

}
