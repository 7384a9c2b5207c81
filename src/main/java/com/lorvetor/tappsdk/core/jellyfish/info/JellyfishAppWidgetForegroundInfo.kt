/*
 * Describes a foreground notification by id, name and channel, and builds its default
 * Notification.
 */
package com.lorvetor.tappsdk.core.jellyfish.info

import android.app.Notification
import android.content.Context

interface JellyfishAppWidgetForegroundInfo {

    val id: Int

    val name: String

    val channel: String

    fun default(
        context: Context,
    ): Notification
}
