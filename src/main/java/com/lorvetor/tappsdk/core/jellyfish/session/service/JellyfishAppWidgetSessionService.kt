/*
 * Runs a widget session as a foreground service. On each start it uses the foreground info of the
 * widget class named in the start intent, or its own session info if that cannot be found, and
 * promotes itself with it. stop shows this service's own notification again and then stops the
 * service.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.service

import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.session.info.JellyfishAppWidgetSessionForegroundInfo
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget

internal class JellyfishAppWidgetSessionService: JellyfishAppWidgetService() {

    override val foregroundInfo: JellyfishAppWidgetForegroundInfo = JellyfishAppWidgetSessionForegroundInfo()

    internal fun stop(){
        // setForeground is called again before stopSelf, using this service's own info rather than
        // any widget-specific info.
        setForeground(foregroundInfo.id, intent, foregroundInfo.default(applicationContext))
        stopSelf()
    }

    override fun onStart(intent: Intent?, flags: Int, startId: Int) {
        super.onStart(intent, flags, startId)

        // Prefer the foreground info of the widget class named in the intent, if any
        val foreground = (intent?.cls(applicationContext))?.let {
            // Turns the class name into an OctopusAppWidget class and creates an instance; if
            // either step yields null, the service's own foregroundInfo is used.
            it.toClassOf(OctopusAppWidget::class)?.init()
        }?.foregroundInfo ?: foregroundInfo

        setForeground(foreground.id, intent, foreground.default(applicationContext))
    }
}
