package com.lorvetor.tappsdk.playable.octopus.widget.global.token

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.decrypt as decryptString
import com.lorvetor.tappsdk.core.extensions.encrypt
import com.lorvetor.tappsdk.core.global.uuidString
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences

/**
 * Token storage of the playable widget. Every method is synchronized on the instance, so a set or
 * clear never interleaves with a read.
 */
internal class GlobalPlayableWidgetToken {

    internal data class Set(
        val value: String,
        val encrypt: String
    )

    private val key = "TOKEN_KEY_PLACEHOLDER"

    private val crypto: GlobalPlayableWidgetCryptoPreferences
        get() = playable.preferences.crypto

    /**
     * Returns the stored value encrypted with key, or null when nothing is stored.
     */
    @Synchronized
    internal fun get(context: Context) =
        crypto.get<String?>(GlobalPlayableWidgetCryptoPreferences.Key.Token, context)?.encrypt(key, context)

    /**
     * The plain value is persisted; the returned Set pairs it with its encrypted form.
     */
    @Synchronized
    internal fun set(value: String, context: Context): Set {
        crypto.set(value, GlobalPlayableWidgetCryptoPreferences.Key.Token, context)
        return Set(value = value, encrypt = value.encrypt(key, context))
    }

    /**
     * A fresh token for a new session; nothing is stored until set.
     */
    internal fun new(context: Context): String = uuidString()

    @Synchronized
    internal fun decrypt(value: String?, context: Context) = value?.decryptString(key, context)

    @Synchronized
    internal fun clear(context: Context) = crypto.remove(GlobalPlayableWidgetCryptoPreferences.Key.Token, context)
}
