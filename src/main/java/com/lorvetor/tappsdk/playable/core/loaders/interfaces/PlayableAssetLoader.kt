/*
 * Asset loader with a suspending load that takes a day, a nullable WidgetConfig and a Context.
 */
package com.lorvetor.tappsdk.playable.core.loaders.interfaces

import android.content.Context
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

internal interface PlayableAssetLoader : AssetLoader {
    suspend fun load(day: Int, config: WidgetConfig?, context: Context)
}
