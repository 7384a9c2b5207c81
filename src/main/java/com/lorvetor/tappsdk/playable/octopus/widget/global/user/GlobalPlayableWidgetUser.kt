/*
 * Supplies the widget user's identifiers: a UUID from the system or, when that is null, the
 * keystore, and a player id kept in the crypto preferences, which are fetched from playable on
 * each access.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.user

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.global.keystoreUUID
import com.lorvetor.tappsdk.core.global.systemUUID
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences

class GlobalPlayableWidgetUser {
    private val crypto: GlobalPlayableWidgetCryptoPreferences
        get() = playable.preferences.crypto

    internal fun uuid(context: Context): String = systemUUID(context) ?: keystoreUUID()

    internal fun playerId(context: Context): String {
        // Returns an empty string rather than null when no player id has been stored.
        return this.crypto.get<String>(GlobalPlayableWidgetCryptoPreferences.Key.PlayerId, context) ?: String.empty
    }

    /**
     * Stores the id, then returns the same value it was given.
     */
    internal fun playerId(value: String, context: Context): String {
        this.crypto.set(value, GlobalPlayableWidgetCryptoPreferences.Key.PlayerId, context)
        return value
    }
}
