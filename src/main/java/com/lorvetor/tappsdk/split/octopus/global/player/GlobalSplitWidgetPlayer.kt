/*
 * Persists the split widget player id through JellyfishCryptoPreferences under the single PlayerId
 * key. One overload reads it and the other writes it.
 */
package com.lorvetor.tappsdk.split.octopus.global.player

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.JellyfishCryptoPreferences
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key.JellyfishCryptoPreferencesKey

class GlobalSplitWidgetPlayer {

    sealed class Key : JellyfishCryptoPreferencesKey {
        class PlayerId(override val rawValue: String = "split_widget_player_id_") : Key()
    }

    private val crypto = JellyfishCryptoPreferences<Key>()

    internal fun id(context: Context): String {
        // If nothing is stored, this yields String.empty rather than null.
        return crypto.get<String>(Key.PlayerId(), context) ?: String.empty
    }

    /**
     * Returns the value it was given, not a re-read of storage.
     */
    internal fun id(value: String, context: Context): String {
        crypto.set(value, Key.PlayerId(), context)

        return value
    }

}
