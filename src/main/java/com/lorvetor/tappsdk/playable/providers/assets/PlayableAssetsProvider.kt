/*
 * Loads and clears widget assets, with one loader for each kind of asset. load runs preload first,
 * which loads the shared assets. It then runs reload, which picks the wheel, scratch or harvest
 * loader from the widget type the config gives for that day. clear empties all four loaders.
 */
package com.lorvetor.tappsdk.playable.providers.assets

import android.content.Context
import com.lorvetor.tappsdk.playable.core.loaders.assets.harvest.HarvestAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.assets.scratch.ScratchAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.assets.shared.SharedAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.assets.wheel.WheelAssetLoader
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType

/**
 * Each loader defaults to a new instance, so a caller can pass in a replacement.
 */
internal class PlayableAssetsProvider(
    private val wheelLoader: WheelAssetLoader = WheelAssetLoader(),
    private val sharedLoader: SharedAssetLoader = SharedAssetLoader(),
    private val scratchLoader: ScratchAssetLoader = ScratchAssetLoader(),
    private val harvestLoader: HarvestAssetLoader = HarvestAssetLoader(),
) {

    internal suspend fun load(
        day: Int,
        config: WidgetConfig?,
        context: Context,
    ) {
        // Shared assets are loaded before the type-specific ones. Calling reload alone skips the
        // shared assets.
        preload(day, config, context)
        reload(day, config, context)
    }

    internal suspend fun reload(
        day: Int,
        config: WidgetConfig?,
        context: Context,
    ) {
        // A null config, or a type other than these three, loads nothing. type(day) may be called
        // up to three times.
        if (config?.type(day) == WidgetType.WHEEL) {
            wheelLoader.load(day, config, context)
        } else if (config?.type(day) == WidgetType.SCRATCH) {
            scratchLoader.load(day, config, context)
        } else if (config?.type(day) == WidgetType.HARVEST) {
            harvestLoader.load(day, config, context)
        }
    }

    internal suspend fun preload(
        day: Int,
        config: WidgetConfig?,
        context: Context,
    ) {
        // The day is not used here, because the shared loader receives only the config and the
        // context.
        sharedLoader.load(config, context)
    }

    internal fun clear(
        context: Context,
    ) {
        // Every loader is cleared, whichever type was loaded.
        wheelLoader.clear(context)
        sharedLoader.clear(context)
        scratchLoader.clear(context)
        harvestLoader.clear(context)
    }
}
