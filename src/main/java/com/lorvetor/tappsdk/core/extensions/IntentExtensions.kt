/*
 * Typed readers and writers for Intent extras and data query parameters, plus readers for the
 * widget action and execute extras. The widget readers take their key names from members reached
 * on the AppWidgetManager instance, and they read the extras that the KClass extensions write into
 * their broadcast intents.
 */
package com.lorvetor.tappsdk.core.extensions

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import java.util.UUID

/**
 * A missing extra and a string that UUID.fromString rejects both yield null instead of throwing.
 */
fun Intent.uuid(key: String): UUID? = getStringExtra(key)?.let { runCatching { UUID.fromString(it) }.getOrNull() }

fun Intent.string(key: String): String? = getStringExtra(key)

/**
 * Spaces in the decoded value become '+' again, so a value read as 'a b' comes back as 'a+b'.
 */
fun Intent.query(value: String): String? = data?.getQueryParameter(value)?.replace(" ", "+")

fun Intent.put(
    key: String,
    value: String?
) = putExtra(key, value)

fun Intent.put(
    key: String,
    value: Boolean?
) = putExtra(key, value)

fun Intent.put(
    key: String,
    value: ByteArray?
) = putExtra(key, value)

val Int.Companion.zero: Int get() = 0

// Widget id extra, or null when it is missing (0).
val Intent.widgetId: Int? get() = getIntExtra(
    AppWidgetManager.EXTRA_APPWIDGET_ID,
    0
).takeIf { it != 0 }

/**
 * run only brings the widget manager into scope to name the key; getStringExtra still reads this
 * Intent.
 */
fun Intent.extraOctoActionClass(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoActionClass)
    }

fun Intent.extraJellyActionClass(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoActionClass)
    }

fun Intent.extraJellyActionUUID(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoActionUUID)
    }

fun Intent.extraOctoExecuteClass(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoExecuteClass)
    }

fun Intent.extraJellyExecuteUUID(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoExecuteUUID)
    }

fun Intent.extraJellyExecuteClass(context: Context): String? =
    AppWidgetManager.getInstance(context).run {
        getStringExtra(octoExecuteClass)
    }

fun Intent.extraJellyActionBytes(context: Context): ByteArray? =
    AppWidgetManager.getInstance(context).run {
        getByteArrayExtra(octoActionBytes)
    }

fun Intent.extraJellyExecuteBytes(context: Context): ByteArray? =
    AppWidgetManager.getInstance(context).run {
        getByteArrayExtra(octoExecuteBytes)
    }
