/*
 * Reads, writes, removes and checks encrypted preference entries by wrapping CryptoPreferences,
 * building a fresh instance from the context on every call instead of keeping one. Each operation
 * accepts a Key, whose rawValue is used as the stored name. get and set also accept a plain string
 * name for keys composed elsewhere.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto

import android.content.Context

import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences

class GlobalPlayableWidgetCryptoPreferences {

    internal fun remove(
        key: Key,
        context: Context
    ) = CryptoPreferences(context = context)
        .remove(key = key.rawValue)

    internal fun encrypted(
        key: Key,
        context: Context
    ) = CryptoPreferences(context = context)
        .encrypted(key = key.rawValue)

    /**
     * The reified type O is forwarded to CryptoPreferences.get, so the caller chooses the result
     * type at the call site; the result is nullable.
     */
    internal inline operator fun <reified O> get(
        key: Key,
        context: Context
    ): O? = CryptoPreferences(context = context).get<O>(key.rawValue)

    internal inline operator fun <reified O> get(
        key: String,
        context: Context
    ): O? = CryptoPreferences(context = context).get<O>(key)

    /**
     * Returns the very object it stored, so a write can be used inline as an expression.
     */
    internal inline operator fun <reified O> set(
        objc: O,
        key: Key,
        context: Context
    ): O {
        CryptoPreferences(context = context).set(objc, key.rawValue)
        return objc
    }

    internal inline operator fun <reified O> set(
        objc: O,
        key: String,
        context: Context
    ): O {
        CryptoPreferences(context = context).set(objc, key)
        return objc
    }

    /**
     * Only rawValue reaches storage, so renaming a constant is harmless, but changing a rawValue
     * leaves entries written under the old name unreachable through this Key.
     */
    enum class Key(val rawValue: String) {
        Token(rawValue = "playable_token_"),
        Enabled(rawValue = "playable_enabled_"),
        PlayerId(rawValue = "playable_player_id_"),
        CurrentDay(rawValue = "playable_current_day_"),
        PrizeValue(rawValue = "playable_prize_value_"),
        PreviousDay(rawValue = "playable_previous_day_"),
        NumberOfDays(rawValue = "playable_number_of_days_"),
        SelectedTexts(rawValue = "playable_selected_texts_"),
        ShouldHideTexts(rawValue = "playable_should_hide_texts_")
    }
}
