/*
 * Stores the alignment's token in encrypted preferences under a name built from the uuid. The
 * token is handed out encrypted with one fixed key string. Each accessor is synchronized on the
 * instance, so get, set, decrypt and clear do not interleave across threads.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.token

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.decrypt as decryptString
import com.lorvetor.tappsdk.core.extensions.encrypt
import com.lorvetor.tappsdk.core.extensions.notNull
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.JellyfishCryptoPreferences
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key.JellyfishCryptoPreferencesKey
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal class GlobalSplitAlignmentToken(val global: GlobalSplitAlignment) {

    sealed class Key : JellyfishCryptoPreferencesKey {
        /**
         * Including the uuid in the preference name gives each alignment its own token entry.
         */
        class Token(id: String, override val rawValue: String = "split_alignment_token_$id") : Key()
    }

    /**
     * Pairs a raw token with its encrypted form, as returned from set.
     */
    internal data class Set(
        val value: String,
        val encrypt: String
    )

    /**
     * The same key string goes to encrypt in get and set and to decryptString in decrypt.
     */
    private val key = "TOKEN_KEY_PLACEHOLDER"
    private val crypto = JellyfishCryptoPreferences<Key>()

    /**
     * Returns null when no token is stored; otherwise it returns the stored value encrypted, not
     * the raw token.
     */
    @Synchronized
    internal fun get(context: Context) = crypto.get<String>(key = Key.Token(global.uuid), context = context)?.encrypt(key, context)

    @Synchronized
    internal fun set(value: String, context: Context): Set {
        crypto.set(key = Key.Token(global.uuid), value = value, context = context)
        // Returns the saved raw value together with its encryption, built by toSet with the shared
        // key.
        return value.notNull().toSet(key, context)
    }

    @Synchronized
    internal fun decrypt(value: String?, context: Context) = value?.decryptString(key, context)

    @Synchronized
    internal fun clear(context: Context) = crypto.remove(key = Key.Token(global.uuid), context = context)

}
