/*
 * Base Android service whose final overrides route the platform lifecycle to internal hooks,
 * handing each hook the intent from the latest `onStartCommand`; binding is refused.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.foundation

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo

abstract class JellyfishAppWidgetServiceFoundation : Service() {

    internal var intent: Intent? = null
        private set

    internal abstract val foregroundInfo: JellyfishAppWidgetForegroundInfo

    internal abstract fun onStart(intent: Intent?, flags: Int, startId: Int)
    internal abstract fun onDestroy(intent: Intent?)
    internal abstract fun onRemoved(intent: Intent?)

    override fun onCreate() {
        super.onCreate()
    }

    final override fun onDestroy() {
        super.onDestroy()
        onDestroy(intent)
    }

    final override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        onRemoved(intent)
    }

    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stored before `onStart` so that later `onDestroy` and `onRemoved` calls get the same
        // intent; a newer start replaces it, and after a sticky restart the platform may pass
        // null.
        this.intent = intent
        onStart(intent, flags, startId)
        // Keeps the framework's default start mode rather than choosing one.
        return super.onStartCommand(intent, flags, startId)
    }

    final override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients can't bind, so the service is reached only through start
        // requests.
        return null
    }

}
