/*
 * Stores and loads this alignment's Attributes in encrypted preferences. The key is derived from
 * the alignment uuid, so each alignment keeps its own entry. Both accessors are synchronized on
 * this instance and create a CryptoPreferences for the given context on every call. Because they
 * rebuild the same key, get and set always address the same stored entry.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.attributes

import android.content.Context

import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.JellyfishCryptoPreferences
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key.JellyfishCryptoPreferencesKey
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

import kotlinx.serialization.builtins.nullable

internal class GlobalSplitAlignmentAttributes(val global: GlobalSplitAlignment) {
    private val crypto = JellyfishCryptoPreferences<Key>()

    @Synchronized
    internal operator fun get(context: Context): Attributes? {
        // The key is rebuilt from uuid on each call; for uuid "abc" its raw value is
        // "split_alignment_attributes_abc".
        val key = Key.Attributes(id = this.global.uuid)
        val preferences = CryptoPreferences(context)

        return preferences.get<Attributes>(key.rawValue)
    }

    @Synchronized
    internal operator fun set(value: Attributes?, context: Context): Attributes? {
        val key = Key.Attributes(id = this.global.uuid)
        val preferences = CryptoPreferences(context)

        // Returns whatever CryptoPreferences.set returns for this value and key.
        return preferences.set(value, key.rawValue)
    }

    sealed class Key : JellyfishCryptoPreferencesKey {
        /**
         * The default rawValue appends the id to a fixed prefix, so two alignments with different
         * uuids never share an entry.
         */
        class Attributes(id: String, override val rawValue: String = "split_alignment_attributes_$id") : Key()
    }
}
