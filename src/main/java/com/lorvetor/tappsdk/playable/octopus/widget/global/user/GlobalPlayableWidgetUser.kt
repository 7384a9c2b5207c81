package com.lorvetor.tappsdk.playable.octopus.widget.global.user

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.global.keystoreUUID
import com.lorvetor.tappsdk.core.global.systemUUID
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences

class GlobalPlayableWidgetUser {
    /**
     * Getter, so each access reads the current playable.preferences.crypto rather than a copy held
     * by this object.
     */
    private val crypto: GlobalPlayableWidgetCryptoPreferences
        get() = playable.preferences.crypto

    /**
     * keystoreUUID is used only when systemUUID returns null.
     */
    internal fun uuid(context: Context): String = context.systemUUID() ?: keystoreUUID()

    internal fun playerId(context: Context): String {
        // An unset player id reads as an empty string.
        return this.crypto[GlobalPlayableWidgetCryptoPreferences.Key.PlayerId, context] ?: String.empty
    }

    internal fun playerId(value: String, context: Context): String {
        this.crypto[GlobalPlayableWidgetCryptoPreferences.Key.PlayerId, context] = value
        return value
    }
}
