/*
 * Asset loader contract with a suspend load that takes a day number, optional streaks and a
 * Context.
 */
package com.lorvetor.tappsdk.progression.core.loaders.interfaces

import android.content.Context
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

internal interface ProgressionAssetLoader : AssetLoader {
  suspend fun load(day: Int, streaks: Streaks?, context: Context)
}
