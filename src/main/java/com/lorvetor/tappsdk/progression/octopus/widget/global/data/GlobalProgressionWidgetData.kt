/*
 * Persists the widget's language and about-to-churn flag as encrypted preference entries, with a
 * writer and a reader for each. A writer CBOR-encodes the value, encrypts it under the symmetric
 * key that symk returns for the entry's key name, and stores the bytes under that same name. The
 * reader reverses those steps. Each method is synchronized on this instance, so calls through the
 * one shared object run one at a time.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.data

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.crypto.GlobalProgressionWidgetCryptoPreferences

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

class GlobalProgressionWidgetData {

    private val crypto: GlobalProgressionWidgetCryptoPreferences
        get() = progression.preferences.crypto

    /**
     * Returns the value it was given, so callers can store and use it in one expression; for
     * example, language("fr", ctx) yields "fr", and a later language(ctx) reads "fr" back.
     */
    @Synchronized
    internal fun language(value: String, context: Context): String {
        with (crypto) {
            val key = GlobalProgressionWidgetCryptoPreferences.Key.CurrentLanguage
            val cryptoPreferences = CryptoPreferences(context)
            val rawValue = key.rawValue
            val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
            val encrypted = cryptoPreferences.crypto.encrypt(symmetricKey, cbor.encodeToByteArray(value))
            cryptoPreferences.preferences.edit().putByteArray(rawValue, encrypted)
        }
        return value
    }

    @Synchronized
    internal fun language(context: Context): String {
        with (crypto) {
            val key = GlobalProgressionWidgetCryptoPreferences.Key.CurrentLanguage
            val cryptoPreferences = CryptoPreferences(context)
            val rawValue = key.rawValue
            val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
            val sharedPreferences = cryptoPreferences.preferences
            // Stays null when the entry is absent, so the default applies without a decrypt
            // attempt.
            var stored: String? = null
            if (sharedPreferences.contains(rawValue)) {
                try {
                    val string = sharedPreferences.getString(rawValue, null)
                    // The stored entry is read as a Base64 string, so it is decoded to bytes
                    // before decryption.
                    val decrypted = cryptoPreferences.crypto.decrypt(symmetricKey, string?.fromBase64())
                    stored = cbor.decodeFromByteArray<String?>(decrypted)
                } catch (e: Exception) {
                    // An unreadable stored value falls back to the default
                }
            }
            // Absent, unreadable or null-decoded values all become "en", so callers always get a
            // non-null language.
            return stored ?: "en"
        }
    }

    /**
     * Follows the same encode, encrypt and store path as the language writer, using the
     * IsAboutToChurn entry.
     */
    @Synchronized
    internal fun isAboutToChurn(value: Boolean, context: Context): Boolean {
        with (crypto) {
            val key = GlobalProgressionWidgetCryptoPreferences.Key.IsAboutToChurn
            val cryptoPreferences = CryptoPreferences(context)
            val rawValue = key.rawValue
            val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
            val encrypted = cryptoPreferences.crypto.encrypt(symmetricKey, cbor.encodeToByteArray(value))
            cryptoPreferences.preferences.edit().putByteArray(rawValue, encrypted)
        }
        return value
    }

    @Synchronized
    internal fun isAboutToChurn(context: Context): Boolean {
        with (crypto) {
            val key = GlobalProgressionWidgetCryptoPreferences.Key.IsAboutToChurn
            val cryptoPreferences = CryptoPreferences(context)
            val rawValue = key.rawValue
            val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
            val sharedPreferences = cryptoPreferences.preferences
            var stored: Boolean? = null
            if (sharedPreferences.contains(rawValue)) {
                try {
                    val string = sharedPreferences.getString(rawValue, null)
                    val decrypted = cryptoPreferences.crypto.decrypt(symmetricKey, string?.fromBase64())
                    stored = cbor.decodeFromByteArray<Boolean?>(decrypted)
                } catch (e: Exception) {
                    // An unreadable stored value falls back to the default
                }
            }
            // Missing or unreadable entries read as false, so the churn flag is off until a writer
            // sets it.
            return stored ?: false
        }
    }
}
