/*
 * Routes asset loading for one split alignment to four loaders, each keyed by the global uuid plus
 * a suffix. load runs preload, which always hands the attributes and config to the shared loader.
 * It then runs reload, which picks at most one type-specific loader from the widget type of the
 * given day. clear clears all four loaders.
 */
package com.lorvetor.tappsdk.split.providers.alignment.assets

import android.content.Context
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.split.core.assets.loaders.harvest.SplitAlignmentHarvestAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.scratch.SplitAlignmentScratchAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.shared.SplitAlignmentSharedAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.wheel.SplitAlignmentWheelAssetLoader
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Each loader defaults to a fresh instance keyed by the half (its uuid) but can be passed in.
 */
internal class SplitAlignmentAssetsProvider(global: GlobalSplitAlignment, private val wheelLoader: SplitAlignmentWheelAssetLoader = SplitAlignmentWheelAssetLoader("${global.uuid}_wheel"), private val sharedLoader: SplitAlignmentSharedAssetLoader = SplitAlignmentSharedAssetLoader("${global.uuid}_shared"), private val scratchLoader: SplitAlignmentScratchAssetLoader = SplitAlignmentScratchAssetLoader("${global.uuid}_scratch"), private val harvestLoader: SplitAlignmentHarvestAssetLoader = SplitAlignmentHarvestAssetLoader("${global.uuid}_harvest")) {

    // ////////////////////////////////////////////////////////////////////////////////////////// //
    // /----------------------------------------------/ Functions /------------------------------//
    // ////////////////////////////////////////////////////////////////////////////////////////// //

    internal fun clear(context: Context) {
        // Clears all four loaders, the shared one included, whatever the widget type.
        wheelLoader.clear(context)
        sharedLoader.clear(context)
        scratchLoader.clear(context)
        harvestLoader.clear(context)
    }

    internal suspend fun load(day: Int, config: WidgetConfig?, attributes: Attributes?, context: Context) {
        // The shared load is awaited before the type-specific one, because the two suspend calls
        // run in sequence.
        this.preload(day, config, attributes, context)
        this.reload(day, config, attributes, context)
    }

    internal suspend fun reload(day: Int, config: WidgetConfig?, attributes: Attributes?, context: Context) {
        // A null config, or a day whose type is none of WHEEL, SCRATCH or HARVEST, loads nothing.
        // For example, a SCRATCH day checks WHEEL first and then loads through the scratch loader.
        if (config != null && config.type(day) == WidgetType.WHEEL) {
            wheelLoader.load(day, config, attributes, context)
        } else if (config != null && config.type(day) == WidgetType.SCRATCH) {
            scratchLoader.load(day, config, attributes, context)
        } else if (config != null && config.type(day) == WidgetType.HARVEST) {
            harvestLoader.load(day, config, attributes, context)
        }
    }

    internal suspend fun preload(day: Int, config: WidgetConfig?, attributes: Attributes?, context: Context) {
        // The day argument is not used. The shared loader gets the same attributes and config for
        // every day, a null config included.
        sharedLoader.load(attributes, config, context)
    }

}
