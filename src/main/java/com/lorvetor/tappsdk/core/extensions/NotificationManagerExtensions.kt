package com.lorvetor.tappsdk.core.extensions

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * Creates the notification channel [channel] named [name] unless it exists already. Low importance:
 * the ongoing foreground notification shows without sound.
 */
internal fun NotificationManager.createChannelIfNeeded(channel: String, name: String) {
    if (getNotificationChannel(channel) == null) {
        createNotificationChannel(NotificationChannel(channel, name, NotificationManager.IMPORTANCE_LOW))
    }
}
