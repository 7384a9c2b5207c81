/*
 * Supplies the string name under which a typed preference entry is stored.
 */
package com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key

interface JellyfishCryptoPreferencesKey {
    val rawValue: String
}
