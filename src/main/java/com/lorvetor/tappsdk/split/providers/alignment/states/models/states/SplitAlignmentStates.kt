/*
 * Keeps one SplitAlignmentState per day, stored under the day number as a string, and lets callers
 * advance or update the state for a given day. The prepare methods walk a widget's asset map and
 * create a fresh state for each key, parsing the key as the day and tagging it with the widget
 * type and cooldown. A non-numeric key throws NumberFormatException. Lookups find nothing until a
 * prepare call has stored that day.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states.models.states

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.models.state.SplitAlignmentState

import kotlinx.serialization.Serializable

@Serializable
internal class SplitAlignmentStates {

    private var values: MutableMap<String, SplitAlignmentState> = mutableMapOf()

    /**
     * Does nothing when no state exists for the day; the same holds for update.
     */
    internal fun next(day: Int) {
        get(day)?.next()
    }

    internal fun get(day: Int): SplitAlignmentState? {
        // The key is day.toString(), so an asset key "03" is stored under "03", but get(3) looks
        // up "3" and returns null.
        return values[day.toString()]
    }

    internal fun update(day: Int, rawValue: SplitAlignmentStateRawValue) {
        get(day)?.update(rawValue)
    }

    /**
     * Any existing state under the same key is replaced, and its progress is lost.
     */
    internal fun prepareWheel(assets: AssetsMap<Asset<String, String>>, cooldown: Long) {
        assets.entries.forEach { asset ->
            values[asset.key] = SplitAlignmentState(asset.key.toInt(), WidgetType.WHEEL, cooldown)
        }
    }

    internal fun prepareScratch(
        assets: AssetsMap<com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset<String, String>>,
        cooldown: Long
    ) {
        assets.entries.forEach { asset ->
            values[asset.key] = SplitAlignmentState(asset.key.toInt(), WidgetType.SCRATCH, cooldown)
        }
    }

    internal fun prepareHarvest(
        assets: AssetsMap<com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset<String, String>>,
        cooldown: Long
    ) {
        assets.entries.forEach { asset ->
            values[asset.key] = SplitAlignmentState(asset.key.toInt(), WidgetType.HARVEST, cooldown)
        }
    }
}
