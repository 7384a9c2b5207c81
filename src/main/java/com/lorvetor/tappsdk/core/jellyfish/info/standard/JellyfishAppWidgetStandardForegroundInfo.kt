/*
 * Supplies the fallback ongoing notification for the widget foreground service: `default` makes
 * sure its notification channel exists, then builds a sync-icon notification on it, and `id` is
 * the number the notification is shown under.
 */
package com.lorvetor.tappsdk.core.jellyfish.info.standard

import android.app.Notification
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.createChannelIfNeeded
import com.lorvetor.tappsdk.core.extensions.notificationBuilder
import com.lorvetor.tappsdk.core.extensions.notificationManager
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo

internal class JellyfishAppWidgetStandardForegroundInfo : JellyfishAppWidgetForegroundInfo {

    override val id: Int = 203519
    override val name: String = "__jellyfish_app_widget_standard_foreground_info_name__"
    override val channel: String = "__jellyfish_app_widget_standard_foreground_info_channel__"

    /**
     * The channel is prepared before the builder is created because on Android 8.0 and later a
     * notification on a channel that doesn't exist is not shown; `setOngoing` stops the user from
     * swiping it away.
     */
    override fun default(context: Context): Notification {
        context.notificationManager().createChannelIfNeeded(channel, name)
        return context.notificationBuilder(channel)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("Keep track of your energy and production with the widget!")
            .setOngoing(true)
            .build()
    }

}
