/*
 * Forwards clearing and per-day loading of progression assets to a churn loader, then a streak
 * loader, each replaceable through the constructor.
 */
package com.lorvetor.tappsdk.progression.providers.assets

import android.content.Context
import com.lorvetor.tappsdk.progression.core.loaders.assets.churn.ChurnAssetLoader
import com.lorvetor.tappsdk.progression.core.loaders.assets.streak.StreakAssetLoader
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

internal class ProgressionAssetsProvider (
    private val churnLoader: ChurnAssetLoader = ChurnAssetLoader(),
    private val streakLoader: StreakAssetLoader = StreakAssetLoader()
) {

    // region internal fun

    internal fun clear(
        context: Context
    ) {
        // An exception thrown here leaves the streak assets uncleared.
        churnLoader.clear(
            context = context
        )
        streakLoader.clear(
            context = context
        )
    }

    internal suspend fun load(
        day: Int,
        context: Context,
        streaks: Streaks?,
    ) {
        // Because this is a suspend call, it finishes before the streak load starts, and an
        // exception thrown here skips the streak load.
        churnLoader.load(
            day = day,
            streaks = streaks,
            context = context,
        )
        streakLoader.load(
            day = day,
            streaks = streaks,
            context = context,
        )
    }

    // endregion
}
