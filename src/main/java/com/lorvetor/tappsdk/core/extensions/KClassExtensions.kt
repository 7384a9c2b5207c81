/*
 * Builds immutable broadcast PendingIntents that send widget click, update and execute events to
 * the component named by an OctopusMetadata. Each carries the class name and widget id, and the
 * extra variants also carry a UUID string and bytes. The keys come from members reached on the
 * AppWidgetManager instance, and the Intent reader extensions read the same keys back. The request
 * code mixes widget id, class name and UUID so that separate widgets and classes do not share one
 * PendingIntent.
 */
package com.lorvetor.tappsdk.core.extensions

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.lorvetor.tappsdk.core.global.Intent
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import kotlin.reflect.KClass

/**
 * Falls back to the Java binary name when Kotlin reports no qualified name.
 */
fun <T : Any> KClass<T>.qualified(): String = this.qualifiedName ?: this.java.name

fun KClass<out ActionableOctopus>.pending(
    id: Int,
    metadata: OctopusMetadata,
    context: Context,
): PendingIntent = AppWidgetManager.getInstance(context).let { widghetManager ->
        // Request code distinct per widget id and class
        val requestCode = id * 31 + this.qualifiedName.hashCode()
        val intent = Intent(widghetManager.octoActionClick, metadata.component(context))

        intent.putExtra(widghetManager.octoActionClass, this.qualifiedName)
        // intent.extras copies the bundle as it stands now, so the nested extras hold only the
        // class name put just before.
        intent.putExtra(widghetManager.octoActionExtras, intent.extras)
        intent.putExtra(widghetManager.extraAppWidgetId, id)

        // With FLAG_UPDATE_CURRENT, an earlier PendingIntent with the same request code and an
        // intent equal apart from extras is reused with these extras swapped in; FLAG_IMMUTABLE
        // stops the sender from filling in more.
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

fun KClass<out ActionableOctopus>.updatePending(
    id: Int,
    metadata: OctopusMetadata,
    context: Context
): PendingIntent = AppWidgetManager.getInstance(context).let { widghetManager ->
    val requestCode = id * 31 + this.qualifiedName.hashCode()
    // Same extras as pending, but sent with the update action instead of the click action.
    val intent = Intent(widghetManager.octoActionUpdate, metadata.component(context))

    intent.putExtra(widghetManager.octoActionClass, this.qualifiedName)
    intent.putExtra(widghetManager.octoActionExtras, intent.extras)
    intent.putExtra(widghetManager.extraAppWidgetId, id)

    PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

fun KClass<out ExecutableOctopus>.executePending(
    id: Int,
    metadata: OctopusMetadata,
    context: Context
): PendingIntent = AppWidgetManager.getInstance(context).let { widghetManager ->
    val requestCode = id * 31 + this.qualifiedName.hashCode()
    val intent = Intent(widghetManager.octoExecuteRequest, metadata.component(context))

    intent.putExtra(widghetManager.octoExecuteClass, this.qualifiedName)
    intent.putExtra(widghetManager.octoExecuteExtras, intent.extras)
    intent.putExtra(widghetManager.extraAppWidgetId, id)

    PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

fun KClass<out ActionableOctopus>.extraPending(
    id: Int,
    uuid: String?,
    bytes: ByteArray?,
    metadata: OctopusMetadata,
    context: Context,
): PendingIntent = AppWidgetManager.getInstance(context).let { widghetManager ->
        val requestCode = id * 31 + this.qualifiedName.hashCode() + uuid.hashCode()
        // The request code also adds uuid.hashCode(), which is 0 for null, so each UUID on one
        // widget and class gets its own PendingIntent.
        val intent = Intent(widghetManager.octoActionClick, metadata.component(context))

        intent.putExtra(widghetManager.octoActionClass, this.qualifiedName)
        intent.putExtra(widghetManager.octoActionExtras, intent.extras)
        intent.putExtra(widghetManager.octoActionBytes, bytes)
        intent.putExtra(widghetManager.octoActionUUID, uuid)
        intent.putExtra(widghetManager.extraAppWidgetId, id)

        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

fun KClass<out ExecutableOctopus>.extraExecutePending(
    id: Int,
    uuid: String?,
    bytes: ByteArray?,
    metadata: OctopusMetadata,
    context: Context,
): PendingIntent = AppWidgetManager.getInstance(context).let { widghetManager ->
        val requestCode = id * 31 + this.qualifiedName.hashCode() + uuid.hashCode()
        val intent = Intent(widghetManager.octoExecuteRequest, metadata.component(context))

        // This copy is taken before any other put, so it holds only what the constructed intent
        // already carried.
        intent.putExtra(widghetManager.octoExecuteExtras, intent.extras)
        intent.putExtra(widghetManager.octoExecuteClass, this.qualifiedName)
        intent.putExtra(widghetManager.octoExecuteBytes, bytes)
        intent.putExtra(widghetManager.octoExecuteUUID, uuid)
        intent.putExtra(widghetManager.extraAppWidgetId, id)

        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
