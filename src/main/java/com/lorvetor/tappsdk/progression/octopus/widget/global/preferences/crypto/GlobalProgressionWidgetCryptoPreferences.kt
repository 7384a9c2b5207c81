/*
 * Stores typed values encrypted in preferences: set CBOR-encodes the object, encrypts it with a
 * key derived from the entry's name, and writes the bytes, while get reverses those steps. Each
 * call builds a fresh CryptoPreferences from the context, so nothing is held between calls. The
 * Key overloads use the enum's raw value as the entry name.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.crypto

import android.content.Context

import androidx.annotation.Keep

import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

@Keep
internal class GlobalProgressionWidgetCryptoPreferences {

    @Keep
    internal enum class Key(val rawValue: String) {
        Token("progression_token_"),
        PlayerId("progression_player_id_"),
        CurrentDay("progression_current_day_"),
        IsAboutToChurn("progression_is_about_to_churn_"),
        CurrentLanguage("progression_current_language_")
    }

    /**
     * Inline and reified so the CBOR serializer for O is chosen at the call site. Returns null
     * when the name is absent and also when decryption or decoding throws, so a corrupt entry
     * reads the same as a missing one.
     */
    internal inline fun <reified O> get(key: String, context: Context): O? {
        val cryptoPreferences = CryptoPreferences(context)
        // The symmetric key is derived before the stored value is looked up
        val symk = cryptoPreferences.crypto.symk(key)
        val preferences = cryptoPreferences.preferences
        val cipher = cryptoPreferences.crypto
        if (!preferences.contains(key)) {
            return null
        }
        return try {
            val decrypted = cipher.decrypt(symk, preferences.getString(key, null)?.fromBase64())
            cbor.decodeFromByteArray<O?>(decrypted)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Same steps as the String overload, keyed by the enum's raw value.
     */
    internal inline fun <reified O> get(key: Key, context: Context): O? {
        val cryptoPreferences = CryptoPreferences(context)
        val rawValue = key.rawValue
        // The symmetric key is derived before the stored value is looked up
        val symk = cryptoPreferences.crypto.symk(rawValue)
        val preferences = cryptoPreferences.preferences
        val cipher = cryptoPreferences.crypto
        if (!preferences.contains(rawValue)) {
            return null
        }
        return try {
            val decrypted = cipher.decrypt(symk, preferences.getString(rawValue, null)?.fromBase64())
            cbor.decodeFromByteArray<O?>(decrypted)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Returns objc unchanged, so a caller can store and use a value in one expression, as playerId
     * does.
     */
    internal inline fun <reified O> set(objc: O, key: String, context: Context): O {
        val cryptoPreferences = CryptoPreferences(context)
        val symk = cryptoPreferences.crypto.symk(key)
        val preferences = cryptoPreferences.preferences
        val cipher = cryptoPreferences.crypto
        val encrypted = cipher.encrypt(symk, cbor.encodeToByteArray<O>(objc))
        preferences.edit().apply {
            putByteArray(key, encrypted)
        }
        return objc
    }

    internal inline fun <reified O> set(objc: O, key: Key, context: Context): O {
        val cryptoPreferences = CryptoPreferences(context)
        val rawValue = key.rawValue
        val symk = cryptoPreferences.crypto.symk(rawValue)
        val preferences = cryptoPreferences.preferences
        val cipher = cryptoPreferences.crypto
        val encrypted = cipher.encrypt(symk, cbor.encodeToByteArray<O>(objc))
        preferences.edit().apply {
            putByteArray(rawValue, encrypted)
        }
        return objc
    }

    @Keep
    internal fun encrypted(key: Key, context: Context): String? {
        // Reads by raw name through CryptoPreferences, with no decryption or decoding done here.
        return CryptoPreferences(context).encrypted(key.rawValue)
    }

    internal fun remove(key: Key, context: Context) {
        CryptoPreferences(context).remove(key.rawValue)
    }
}
