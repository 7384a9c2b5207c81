/*
 * Keeps the widget's current day, previous day and day count as encrypted integers in preferences.
 * Each getter and setter passes its key to the private decipher and cipher helpers. Both helpers
 * build a CryptoPreferences from the context and look up a symmetric key by the same raw name they
 * use as the preference key, so writes and reads match. Getters fall back to a default (1 for
 * days, 0 for the count) when nothing readable is stored. Every non-private method is
 * @Synchronized on this instance.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.days

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Suppress("unused")
class GlobalPlayableWidgetDays {
    /**
     * Pairs the current and previous day, as returned by values() and next().
     */
    data class Days(
        val current: Int,
        val previous: Int,
    )

    /**
     * Gives 1 when no current day is stored or the stored value can't be decrypted or decoded.
     */
    @Synchronized
    internal fun current(
        context: Context,
    ): Int = crypto
        .decipher(GlobalPlayableWidgetCryptoPreferences.Key.CurrentDay, context, 1)

    @Synchronized
    internal fun previous(
        context: Context,
    ): Int = crypto
        .decipher(GlobalPlayableWidgetCryptoPreferences.Key.PreviousDay, context, 1)

    /**
     * Gives 0 when no count is stored, unlike the day getters, which give 1.
     */
    @Synchronized
    internal fun numberOfDays(
        context: Context,
    ): Int = crypto
        .decipher(GlobalPlayableWidgetCryptoPreferences.Key.NumberOfDays, context, 0)

    /**
     * Stores the value and returns it unchanged, so a caller can store and use it in one
     * expression.
     */
    @Synchronized
    internal fun current(
        value: Int,
        context: Context,
    ): Int {
        crypto
            .cipher(GlobalPlayableWidgetCryptoPreferences.Key.CurrentDay, context, value)

        return value
    }

    @Synchronized
    internal fun previous(
        value: Int,
        context: Context,
    ): Int {
        crypto
            .cipher(GlobalPlayableWidgetCryptoPreferences.Key.PreviousDay, context, value)

        return value
    }

    @Synchronized
    internal fun numberOfDays(
        value: Int,
        context: Context,
    ): Int {
        crypto
            .cipher(GlobalPlayableWidgetCryptoPreferences.Key.NumberOfDays, context, value)

        return value
    }

    @Synchronized
    internal fun values(
        context: Context,
    ): Days {
        // The two reads are separate, but both run inside this method's lock on the same instance.
        val current = current(context)
        val previous = previous(context)

        return Days(current = current, previous = previous)
    }

    /**
     * A null config or a null numberOfDays in it stores and returns 0.
     */
    @Synchronized
    internal fun numberOfDays(
        config: WidgetConfig?,
        context: Context,
    ): Int {
        val count = config?.numberOfDays ?: 0
        return this.numberOfDays(count, context)
    }

    /**
     * Looked up on every access through the shared playable object rather than kept in a field.
     */
    private val crypto: GlobalPlayableWidgetCryptoPreferences
        get() = playable
            .preferences
            .crypto

    // Reads an encrypted CBOR integer stored under the key; missing or unreadable values give the default.
    private fun GlobalPlayableWidgetCryptoPreferences.decipher(
        key: GlobalPlayableWidgetCryptoPreferences.Key,
        context: Context,
        default: Int,
    ): Int {
        val cryptoPreferences = CryptoPreferences(context)
        val rawValue = key.rawValue
        val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
        val preferences = cryptoPreferences.preferences

        // An absent key skips decryption entirely; any exception from decrypting or decoding is
        // swallowed and also falls back to the default.
        val value: Int? = if (preferences.contains(rawValue)) {
            try {
                val decrypted = cryptoPreferences.crypto.decrypt(
                    symmetricKey,
                    preferences.getString(rawValue, null)?.fromBase64(),
                )
                // Decodes as a nullable Int, so a stored CBOR null ends up as the default too.
                cbor.decodeFromByteArray(Int.serializer().nullable, decrypted)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        return value ?: default
    }

    // Encodes the integer as CBOR, encrypts it and stores it under the key.
    private fun GlobalPlayableWidgetCryptoPreferences.cipher(
        key: GlobalPlayableWidgetCryptoPreferences.Key,
        context: Context,
        value: Int,
    ) {
        val cryptoPreferences = CryptoPreferences(context)
        val rawValue = key.rawValue
        val symmetricKey = cryptoPreferences.crypto.symk(rawValue)
        val preferences = cryptoPreferences.preferences
        val encrypted = cryptoPreferences.crypto.encrypt(
            symmetricKey,
            cbor.encodeToByteArray(Int.serializer(), value),
        )

        // Written under the same raw name that decipher checks with contains and reads back with
        // getString.
        preferences.edit().putByteArray(rawValue, encrypted)
    }
}
