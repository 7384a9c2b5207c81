/*
 * Builds pin-to-home-screen requests for a widget whose receiver class is passed in, plus fixed
 * key strings used elsewhere. Both pinWidget overloads make an immutable broadcast PendingIntent
 * aimed at that receiver and hand it to requestPinAppWidget as the success callback; the bitmap
 * overload also attaches a RemoteViews preview built from a cropped image.
 */
package com.lorvetor.tappsdk.core.extensions

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage

/**
 * Each of these properties ignores its receiver and returns a constant string; the
 * AppWidgetManager receiver only scopes where the names can be reached.
 */
internal val AppWidgetManager.octoActionUpdate get() = "octo_action_update"
internal val AppWidgetManager.octoActionExtras get() = "octo_action_extras"
internal val AppWidgetManager.octoExecuteRequest get() = "octo_execute_request"
internal val AppWidgetManager.octoActionClass get() = "octo_action_class"
internal val AppWidgetManager.octoActionBytes get() = "octo_action_bytes"
internal val AppWidgetManager.octoActionUUID get() = "octo_action_uuid"
internal val AppWidgetManager.octoExecuteUUID get() = "octo_execute_uuid"
internal val AppWidgetManager.octoExecuteClass get() = "octo_execute_class"
internal val AppWidgetManager.octoExecuteBytes get() = "octo_execute_bytes"
internal val AppWidgetManager.octoExecuteExtras get() = "octo_execute_extras"
internal val AppWidgetManager.octoActionClick get() = "octo_action_click"

internal fun AppWidgetManager.pinWidget(
    context: Context,
    cls: Class<out OctopusAppWidgetReceiver>
) {
    // Create the PendingIntent
    val clickIntent = Intent(context, cls)

    // Request code 0 with FLAG_UPDATE_CURRENT means calls for the same receiver class share one
    // PendingIntent; FLAG_IMMUTABLE stops the launcher from changing the intent.
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        clickIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // The Boolean result, false when the launcher cannot pin, is discarded, so callers get no
    // signal.
    requestPinAppWidget(
        ComponentName(context, cls), null, pendingIntent
    )
}

internal fun AppWidgetManager.pinWidget(
    bitmap: Bitmap,
    context: Context,
    cls: Class<out OctopusAppWidgetReceiver>
) {
    // Create the PendingIntent
    val clickIntent = Intent(context, cls)

    val pendingIntent = PendingIntent.getBroadcast(
        context,
        0,
        clickIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )


    // The image is stretched to both dimensions before being wrapped as the preview.
    val custom = OctopusCropImage(context)
        .bitmap(bitmap)
        .fillMaxWidth()
        .fillMaxHeight()

    val extras = Bundle()
    extras.putParcelable(
        AppWidgetManager.EXTRA_APPWIDGET_PREVIEW,
        RemoteViews(custom)
    )

    requestPinAppWidget(
        ComponentName(context, cls), extras, pendingIntent
    )
}

/**
 * Same value as the platform constant, reachable from an instance.
 */
internal val AppWidgetManager.extraAppWidgetId get() = AppWidgetManager.EXTRA_APPWIDGET_ID
