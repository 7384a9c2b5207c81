/*
 * Keeps an encrypted record of the widget provider classes that have registered, stored under one
 * preferences key as a base64, CBOR-encoded map. set reads the current map, adds a provider and
 * writes it back. get reads the same map and turns each stored name into a ComponentName for a
 * receiver class.
 */
package com.lorvetor.tappsdk.core.octopus.app.info

import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

internal object OctopusAppWidgetInfo {
    data class Info(
        val crypto: CryptoPreferences,
        val providersMap: MutableMap<String, String>
    )

    private fun info(context: Context): Info {
        return try {
            with(CryptoPreferences(context)) {
                val symk = crypto.symk(key)
                // A missing key, a value that fails to decrypt or a map that fails to decode each
                // give an empty map instead of an error.
                val info = if (preferences.contains(key)) {
                    (try {
                        cbor.decodeFromByteArray<MutableMap<String, String>>(crypto.decrypt(symk, preferences.getString(key, null)?.fromBase64()))
                    } catch (e: Exception) {
                        null
                    }) ?: mutableMapOf()
                } else {
                    mutableMapOf()
                }

                Info(this, info)
            }
        } catch (e: Throwable) {
            // If building the preferences, deriving the key or any other step throws, a fresh
            // instance with an empty map is returned, so a read failure looks like nothing
            // registered.
            Info(CryptoPreferences(context), mutableMapOf())
        }
    }

    internal fun set(context: Context, provider: Class<out AppWidgetProvider>): Info {
        val info = this.info(context)

        // Key and value are both the class's toString text, so registering the same provider again
        // replaces its entry rather than adding a second one.
        info.providersMap.set(provider.toString(), provider.toString())

        info.crypto.apply {
            val symk = crypto.symk(key)
            val entry = crypto.encrypt(symk, cbor.encodeToByteArray(info.providersMap))
            preferences.edit().putByteArray(key, entry)
        }

        return info
    }

    internal fun get(context: Context): Map<String, ComponentName> = info(context).providersMap.mapValues { ComponentName(context, it.value.toClassOf(OctopusAppWidgetReceiver::class)) }
}
