/*
 * Stores typed values encrypted in preferences. set CBOR-encodes a value, encrypts it with a
 * symmetric key obtained for the entry name and saves the bytes under that name. get reverses
 * these steps and returns null when the entry is missing or any step fails. The Key overloads
 * unwrap rawValue and delegate to the String overloads. Each call creates its own
 * CryptoPreferences, so this class keeps no state.
 */
package com.lorvetor.tappsdk.core.jellyfish.crypto.preferences

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key.JellyfishCryptoPreferencesKey
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

class JellyfishCryptoPreferences<Key: JellyfishCryptoPreferencesKey> {

    internal fun remove(
        key: Key,
        context: Context,
    ) {
        key.rawValue.let {
            CryptoPreferences(context = context).apply {
                this.remove(key = it)
            }
        }
    }

    internal inline fun <reified O: Any> get(
        key: Key,
        context: Context,
    ): O? {
        return key.rawValue.let { key ->
            get(key = key, context = context)
        }
    }

    internal inline fun <reified O: Any> set(
        value: O,
        key: Key,
        context: Context
    ): O {
        return key.rawValue.let { key ->
            set(value = value, key = key, context = context)
        }
    }

    internal inline fun <reified O: Any> get(
        key: String,
        context: Context
    ): O? {
        val crypto = CryptoPreferences(context = context)
        // The symmetric key is requested by entry name, so get and set must use the same string to
        // match.
        val symkey = crypto.crypto.symk(key)

        if (crypto.preferences.contains(key) == false) {
            return null
        }

        // The Base64 string becomes ciphertext, is decrypted, then decoded; any exception on the
        // way falls through to null.
        try {
            crypto.preferences.getString(key, null)?.fromBase64().let { encrypted ->
                crypto.crypto.decrypt(symkey, encrypted).let { data ->
                    return cbor.decodeFromByteArray<O?>(data)
                }
            }
        } catch (_: Exception) { }

        return null
    }

    internal inline fun <reified O: Any> set(
        value: O,
        key: String,
        context: Context
    ): O {
        val crypto = CryptoPreferences(context = context)
        val symkey = crypto.crypto.symk(key)

        cbor.encodeToByteArray(value).let { data ->
            crypto.crypto.encrypt(symkey, data).let { data ->
                crypto.preferences.edit().apply {
                    putByteArray(key, data)
                }
            }
        }

        return value
    }
}
