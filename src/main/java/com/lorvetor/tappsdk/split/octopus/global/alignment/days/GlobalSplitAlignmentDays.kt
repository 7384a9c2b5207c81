package com.lorvetor.tappsdk.split.octopus.global.alignment.days

import android.content.Context

import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.JellyfishCryptoPreferences
import com.lorvetor.tappsdk.core.jellyfish.crypto.preferences.key.JellyfishCryptoPreferencesKey
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Manages day alignment for a split configuration.
 * Tracks current day, previous day, and total number of days.
 *
 * @property global The [GlobalSplitAlignment] instance associated with this day tracking.
 */
class GlobalSplitAlignmentDays internal constructor(internal val global: GlobalSplitAlignment) {

    /**
     * Data class representing the current and previous day state.
     * @property current The current day index.
     * @property previous The previous day index.
     */
    internal data class Days(
        val current: Int,
        val previous: Int,
    )

    /**
     * Each key ends with the alignment id, so alignments keep separate entries; id "abc" gives
     * "split_alignment_current_day_abc".
     */
    sealed class Key: JellyfishCryptoPreferencesKey {
        class CurrentDay(
            id: String,
            override val rawValue: String = "split_alignment_current_day_$id",
        ): Key()

        class PreviousDay(
            id: String,
            override val rawValue: String = "split_alignment_previous_day_$id",
        ): Key()

        class NumberOfDays(
            id: String,
            override val rawValue: String = "split_alignment_number_of_days_$id",
        ): Key()
    }

    /**
     * Typed by Key, so only the three day keys above can be read or written here.
     */
    private val crypto = JellyfishCryptoPreferences<Key>()

    /**
     * Retrieves the current and previous day state.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return A [Days] instance containing current and previous day indices.
     */
    @Synchronized
    internal fun days(
        context: Context,
    ): Days {
        // Both reads run under this instance's lock, which is reentrant. A concurrent synchronized
        // setter on the same instance cannot run between them.
        return Days(
            current = current(context),
            previous = previous(context),
        )
    }

    /**
     * Retrieves the current day index.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The current day index (defaults to 1).
     */
    @Synchronized
    internal fun current(
        context: Context,
    ): Int {
        // Days are 1-based, so an unset current day reads as day 1, never 0.
        return crypto.get<Int>(Key.CurrentDay(global.uuid), context) ?: 1
    }

    /**
     * Retrieves the previous day index.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The previous day index (defaults to 1).
     */
    @Synchronized
    internal fun previous(
        context: Context,
    ): Int {
        // As with the current day, an unset previous day reads as 1.
        return crypto.get<Int>(Key.PreviousDay(global.uuid), context) ?: 1
    }

    /**
     * Retrieves the total number of days for the current configuration.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The number of days (defaults to 0).
     */
    @Synchronized
    internal fun numberOfDays(
        context: Context,
    ): Int {
        // An unset count reads as 0; next() then always resolves the current day to 1.
        return crypto.get<Int>(Key.NumberOfDays(global.uuid), context) ?: 0
    }

    /**
     * Updates the current day index.
     * @param value The new day index.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The updated day index.
     */
    @Synchronized
    internal fun current(value: Int, context: Context): Int {
        // Returns whatever store returns for the written value.
        return crypto.set(value, Key.CurrentDay(global.uuid), context)
    }

    /**
     * Updates the previous day index.
     * @param value The new previous day index.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The updated previous day index.
     */
    @Synchronized
    internal fun previous(value: Int, context: Context): Int {
        return crypto.set(value, Key.PreviousDay(global.uuid), context)
    }

    /**
     * Updates the total number of days explicitly.
     * @param value The new number of days.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The updated number of days.
     */
    @Synchronized
    internal fun numberOfDays(value: Int, context: Context): Int {
        return crypto.set(value, Key.NumberOfDays(global.uuid), context)
    }

    /**
     * Updates the total number of days from a [WidgetConfig] configuration.
     * If no configuration is provided, defaults to 0.
     * @param config The [WidgetConfig] to extract the number of days from, or null.
     * @param context The Android [Context] used for accessing shared preferences.
     * @return The updated number of days.
     */
    @Synchronized
    internal fun numberOfDays(
        config: WidgetConfig?,
        context: Context,
    ): Int {
        // A null config stores 0 and overwrites any earlier count; it does not leave the old count
        // in place.
        return crypto.set(
            config?.numberOfDays ?: 0,
            Key.NumberOfDays(global.uuid),
            context,
        )
    }
}
