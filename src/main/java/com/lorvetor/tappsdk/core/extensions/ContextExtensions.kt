package com.lorvetor.tappsdk.core.extensions

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.util.SizeF

import androidx.core.content.res.ResourcesCompat

import java.io.InputStream

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Returns the [NotificationManager] service of this [Context] instance.
 */
public inline fun Context.notificationManager(): NotificationManager
    = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Returns the [SharedPreferences] if there is no data or preferences represented by [key]
 * then it creates a new instance.
 */
public inline fun Context.preferences(key: String, mode: Int = Context.MODE_PRIVATE): SharedPreferences
= getSharedPreferences(key, mode)

/**
 * Starts a service with the [Context.startForegroundService] method that belongs to this [Context]
 * instance.
 */
public inline fun Context.runService(cls: Class<*>) {
    // Requires API 26. The started service must call startForeground shortly after starting, or
    // the system stops the app.
    startForegroundService(Intent(this, cls))
}

/**
 * Returns the [Context] package (app id) info.
 */
public fun Context.packageInfo(): PackageInfo {
    // The PackageInfoFlags overload exists only from API 33, where the int overload is deprecated.
    // Flags of 0 request no optional sections.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(0)
        )
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
}

/**
 * Attempts to load a specific font by [fontName] and then returns its typeface, otherwise null
 * if the font was not loaded.
 */
public fun Context.fontResourceTypeface(fontName: String): Typeface? {
    val resourceId = resources.getIdentifier(
        fontName,
        "font",
        packageName
    )

    // getIdentifier returns 0 when no font resource has this name, and getFont would throw for id
    // 0.
    if (resourceId == 0) return null
    return ResourcesCompat.getFont(this, resourceId)
}

/**
 * Get the size of this Android widget with the specified [appWidgetId] utilizing its method
 * [AppWidgetManager.getAppWidgetOptions] instance; returns [SizeF].
 */
public fun Context.widgetSize(
    appWidgetId: Int
): SizeF {
    val manager = AppWidgetManager.getInstance(this)
    val options = manager.getAppWidgetOptions(appWidgetId)
    return options.widgetSize()
}

/**
 * Send an update broadcast to the Android widgets with the specified ids.
 */
public fun Context.sendUpdateWidget(
    widgetIds: IntArray,
    cls: Class<out AppWidgetProvider>,
) {
    // An empty id list sends no broadcast.
    if (widgetIds.isEmpty()) return
    Intent(this, cls).also { intent ->
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // The receiving provider gets these ids in onUpdate.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        sendBroadcast(intent)
    }
}

/**
 * Returns the raw resource [InputStream].
 */
public inline fun Context.rawResourceStream(identifier: String): InputStream {
    // An unknown name gives id 0, and openRawResource then throws Resources.NotFoundException. The
    // caller must close the returned stream.
    val resourceId = resources.getIdentifier(identifier, "raw", packageName)
    return resources.openRawResource(resourceId)
}

/** Returns the [Notification.Builder] instance.
 * @param channel the notification channel id.
 */
public inline fun Context.notificationBuilder(channel: String): Notification.Builder =
    Notification.Builder(this, channel)

/**
 * Call this method to run and start this service.
 * @param intent the intent class to start the service.
 */
public inline fun Context.runService(
    intent: Intent
) {
    // startForegroundService can throw when the app may not start foreground services from the
    // background. The fallback startService may throw as well, and that is not caught.
    try {
        startForegroundService(intent)
    } catch (exc: Throwable) {
        startService(intent)
    }
}

/**
 * Returns the [Resources] size of this drawable resource id.
 * @param resId the drawable resource id.
 */
public fun Context.size(resId: Int): SizeF {
    val options = BitmapFactory.Options().apply {
        // With bounds-only decoding, decodeResource returns null and allocates no pixels. If the
        // resource cannot be decoded, both sizes stay -1.
        inJustDecodeBounds = true
    }
    // Decode only the bounds of the resource
    BitmapFactory.decodeResource(resources, resId, options)
    return SizeF(options.outWidth.toFloat(), options.outHeight.toFloat())
}

/**
 * Launches this current Android application.
 */
public fun Context.openApp() {
    // Null when the package has no launcher activity, and then nothing is started. NEW_TASK is
    // needed when this is not an Activity context.
    val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)?.apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }
    startActivity(intent ?: return)
}

/**
 * Returns true if this [Context] is not null otherwise false.
 */
@OptIn(ExperimentalContracts::class)
public fun Context?.isNotNull(): Boolean {
    // Lets callers smart-cast the receiver to Context after a true result.
    contract {
        returns(true) implies (this@isNotNull is Context)
        returns(false) implies (this@isNotNull is Nothing?)
    }
    return this != null
}
