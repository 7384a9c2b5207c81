/*
 * Forwards loading and clearing of config assets to a SplitConfigAssetLoader and returns its
 * results unchanged; the loader defaults to a new instance but can be passed in.
 */
package com.lorvetor.tappsdk.split.providers.assets

import android.content.Context
import com.lorvetor.tappsdk.split.core.assets.loaders.config.SplitConfigAssetLoader
import com.lorvetor.tappsdk.split.models.config.SplitConfig

internal class SplitAssetsProvider(
    private val loader: SplitConfigAssetLoader = SplitConfigAssetLoader()
) {

    // region Loading
    internal suspend fun load(config: SplitConfig?, context: Context) =
        loader
            .load(config, context)
    // endregion

    // region Clearing
    internal fun clear(context: Context) =
        loader
            .clear(context)
    // endregion
}
