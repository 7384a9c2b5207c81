/*
 * Supplies the notification that a widget session service shows while it runs in the foreground.
 * The notification channel is created before the notification is built on it.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.info

import android.app.Notification
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.createChannelIfNeeded
import com.lorvetor.tappsdk.core.extensions.notificationBuilder
import com.lorvetor.tappsdk.core.extensions.notificationManager
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo

class JellyfishAppWidgetSessionForegroundInfo: JellyfishAppWidgetForegroundInfo {

    override val name: String = "__jellyfish_app_widget_standard_foreground_info_name__"
    override val channel: String = "__jellyfish_app_widget_standard_foreground_info_channel__"
    /**
     * This ID is passed to setForeground together with the notification from default, so it names
     * which foreground notification the service shows.
     */
    override val id: Int = 203519

    override fun default(context: Context): Notification {
        // The channel has to exist before the builder uses it, because on Android 8 and later a
        // notification posted to a missing channel is not shown.
        context.notificationManager()
            .createChannelIfNeeded(channel, name)

        // setOngoing(true) keeps the user from swiping the notification away while the session
        // runs.
        return context.notificationBuilder(channel)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("Keep track of your energy and production with the widget!")
            .setOngoing(true)
            .build()
    }
}
