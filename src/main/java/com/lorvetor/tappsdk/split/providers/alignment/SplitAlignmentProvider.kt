/*
 * Coordinates the config, assets and states sub-providers, which share one GlobalSplitAlignment.
 * request fetches the widget config, drops assets and states on a reset, wraps the day counter,
 * then loads states and the current day's assets. config reuses the held config without fetching.
 */
package com.lorvetor.tappsdk.split.providers.alignment

import android.content.Context
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.assets.SplitAlignmentAssetsProvider
import com.lorvetor.tappsdk.split.providers.alignment.config.SplitAlignmentConfigProvider
import com.lorvetor.tappsdk.split.providers.alignment.states.SplitAlignmentStatesProvider

internal class SplitAlignmentProvider(val global: GlobalSplitAlignment) {

    // ////////////////////////////////////////////////////////////////////////////////////////// //
    // /---------------------------------/ Properties and Initialization /----------------------//
    // ////////////////////////////////////////////////////////////////////////////////////////// //

    internal val assets = SplitAlignmentAssetsProvider(global)
    internal val config = SplitAlignmentConfigProvider(global)
    internal val states = SplitAlignmentStatesProvider(global)

    // ////////////////////////////////////////////////////////////////////////////////////////// //
    // /----------------------------------------------/ Functions /------------------------------//
    // ////////////////////////////////////////////////////////////////////////////////////////// //

    internal fun clear(context: Context) {
        config.clear(context)
        assets.clear(context)
        states.clear(context)
    }

    internal suspend fun request(attributes: Attributes?, context: Context): WidgetConfig? {
        val fetch = config.fetch(attributes, context)
        if (fetch is SplitAlignmentConfigProvider.FetchStatus.Reset) {
            // A Reset fetch clears assets and states first, so the loads below start from cleared
            // assets and states.
            assets.clear(context); states.clear(context)
        }
        // The check uses the day count from before the fetched config is passed to numberOfDays
        // below. For example, current 8 with 7 days resets current to 1, while current 7 is kept.
        if (global.days.current(context) > global.days.numberOfDays(context)) {
            global.days.current(1, context)
        }
        global.days.numberOfDays(fetch.widgetConfig , context)
        states.load(context, fetch.widgetConfig, attributes)
        // Reads the current day after the wrap above, so the assets follow the reset day.
        assets.load(global.days.current(context), fetch.widgetConfig, attributes, context)
        return fetch.widgetConfig
    }

    /**
     * There is no fetch, reset or day wrap here. A null config still runs the shared asset load
     * but skips the day-specific one.
     */
    internal suspend fun config(attr: Attributes?, context: Context): WidgetConfig? {
        val config = config.get(context)
        assets.load(global.days.current(context), config, attr, context)
        return config
    }

}
