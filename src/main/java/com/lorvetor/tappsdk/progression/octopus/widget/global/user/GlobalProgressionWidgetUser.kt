/*
 * Reads and writes the player id through the global progression's encrypted preferences and
 * supplies a device UUID. A missing or unreadable id reads back as an empty string.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.user

import android.content.Context

import androidx.annotation.Keep

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.global.keystoreUUID
import com.lorvetor.tappsdk.core.global.systemUUID
import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.crypto.GlobalProgressionWidgetCryptoPreferences
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

@Keep
internal class GlobalProgressionWidgetUser {

    /**
     * Resolved on each access rather than cached, so it follows whatever the global progression
     * holds at call time.
     */
    private val crypto: GlobalProgressionWidgetCryptoPreferences
        get() = progression.preferences.crypto

    @Keep
    internal fun playerId(value: String, context: Context): String {
        crypto.set<String>(value, GlobalProgressionWidgetCryptoPreferences.Key.PlayerId, context)
        return value
    }

    @Keep
    internal fun playerId(context: Context): String {
        return crypto.get<String>(GlobalProgressionWidgetCryptoPreferences.Key.PlayerId, context) ?: String.empty
    }

    @Keep
    internal fun uuid(context: Context): String {
        // Falls back to keystoreUUID only when systemUUID returns null.
        return systemUUID(context) ?: keystoreUUID()
    }
}
