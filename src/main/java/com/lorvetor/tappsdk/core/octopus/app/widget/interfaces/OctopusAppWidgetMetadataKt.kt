/*
 * Saves and loads a snapshot of a widget's id, size, screen density and provider class, stored as
 * CBOR, encrypted and read back as Base64 text from CryptoPreferences. The writer describes the
 * provider's first placed widget. The reader decrypts and decodes it, returning null when nothing
 * is stored or any step throws.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.origin
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences

import kotlinx.serialization.builtins.nullable

/**
 * Built from the runtime class's simple name, so each implementing class has its own entry, and
 * the symmetric key is derived from the same string.
 */
private val OctopusAppWidgetMetadata.key get() = "octopus_app_widget_metadata_${this.javaClass.simpleName}"

/**
 * Returns null both when no entry exists and when decryption or decoding throws.
 */
fun OctopusAppWidgetMetadata.metadata(context: Context): OctopusMetadata? {
    val pref = CryptoPreferences(context)
    val sk = pref.crypto.symk(key)
    val p = pref.preferences

    return try {

        p.getString(key, null)?.let {
            pref.crypto.decrypt(
                    sk, it.fromBase64()
            )
        }?.let { cbor.decodeFromByteArray(OctopusMetadata.serializer().nullable, it) }

    } catch (e: Exception) {
        null
    }
}

/**
 * Does nothing when the provider has no placed widget.
 */
fun OctopusAppWidgetMetadata.metadata(context: Context, provider: Class<out AppWidgetProvider>) {

    val displayMetrics = context.resources.displayMetrics
    val manager = AppWidgetManager.getInstance(context)
    // Only the first placed widget of this provider is described.
    val id = manager.getAppWidgetIds(ComponentName(context, provider)).firstOrNull()
    id?.let { widgetId ->
        val options = manager.getAppWidgetOptions(widgetId)
        val size = options.origin()
        val pref = CryptoPreferences(context)
        val sdkM = OctopusMetadata(
                id = OctopusId(widgetId),
                width = size.width,
                height = size.height,
                density = displayMetrics.density,
                provider = provider.toString(),
        )
        val sk = pref.crypto.symk(key)
        val p = pref.preferences
        // Key, serializer and encryption must match the reader's, or metadata() will come back
        // null.
        val bytes = pref.crypto.encrypt(sk, cbor.encodeToByteArray(OctopusMetadata.serializer(), sdkM))
        p.edit().putByteArray(key, bytes)
    }

}
