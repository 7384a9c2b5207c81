/*
 * Stores the widget's current day number as an encrypted preference entry and reads it back. The
 * writer CBOR-encodes the Int and encrypts it under the key that symk returns for the CurrentDay
 * name. The reader decodes Base64, decrypts and decodes, and falls back to 0.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.days

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.crypto.GlobalProgressionWidgetCryptoPreferences

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

class GlobalProgressionWidgetDays {

    private val crypto: GlobalProgressionWidgetCryptoPreferences
        get() = progression.preferences.crypto

    /**
     * Shares the instance lock with the reader, so calls through this helper run one at a time.
     */
    @Synchronized
    internal fun current(value: Int, context: Context): Int {
       with (crypto) {
           val key = GlobalProgressionWidgetCryptoPreferences.Key.CurrentDay
           val cryptoPreferences = CryptoPreferences(context)
           val rawValue = key.rawValue
           val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
           val encrypted = cryptoPreferences.crypto.encrypt(symmetricKey, cbor.encodeToByteArray(value))
           cryptoPreferences.preferences.edit().putByteArray(rawValue, encrypted)
       }
        // Echoes the argument; for example, current(3, ctx) returns 3, and a later current(ctx)
        // returns 3.
        return value
    }

    @Synchronized
    internal fun current(context: Context): Int {
        with (crypto) {
            val key = GlobalProgressionWidgetCryptoPreferences.Key.CurrentDay
            val cryptoPreferences = CryptoPreferences(context)
            val rawValue = key.rawValue
            val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
            val sharedPreferences = cryptoPreferences.preferences
            var stored: Int? = null
            if (sharedPreferences.contains(rawValue)) {
                try {
                    val string = sharedPreferences.getString(rawValue, null)
                    val decrypted = cryptoPreferences.crypto.decrypt(symmetricKey, string?.fromBase64())
                    stored = cbor.decodeFromByteArray<Int?>(decrypted)
                } catch (e: Exception) {
                    // An unreadable stored value falls back to the default
                }
            }
            // Day 0 is returned both before any write and when the entry cannot be decrypted or
            // decoded, so callers cannot tell those cases from a stored 0.
            return stored ?: 0
        }
    }
}
