/*
 * Holds every day's PlayableState in one serializable map, keyed by the day number as a string,
 * such as "3" for day 3. The prepare methods fill the map from widget asset maps, adding one fresh
 * Start state per asset key. next and update then act on a single day. If a day has no entry, get
 * returns null and next and update do nothing.
 */
package com.lorvetor.tappsdk.playable.providers.states.models.states

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.state.PlayableState
import kotlinx.serialization.Serializable

@Serializable
class PlayableStates(private val values: MutableMap<String, PlayableState> = mutableMapOf()) {

    internal fun get(day: Int): PlayableState? {
        return values[day.toString()]
    }

    internal fun next(day: Int) {
        get(day)?.next()
    }

    internal fun update(day: Int, rawValue: PlayableStateRawValue) {
        get(day)?.update(rawValue)
    }

    /**
     * Each asset key must parse as an integer, or toInt throws. An existing entry with the same
     * key is replaced by a fresh Start state tagged WHEEL, so that day's stage is reset.
     */
    internal fun prepareWheel(assets: AssetsMap<Asset<String, String>>, cooldown: Long) {
        assets.keys.forEach { key ->
            values[key] = PlayableState(
                day = key.toInt(),
                type = WidgetType.WHEEL,
                cooldown = cooldown
            )
        }
    }

    internal fun prepareScratch(assets: AssetsMap<com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset<String, String>>, cooldown: Long) {
        assets.keys.forEach { key ->
            values[key] = PlayableState(
                day = key.toInt(),
                type = WidgetType.SCRATCH,
                cooldown = cooldown
            )
        }
    }

    /**
     * Works the same way as the wheel and scratch methods. Because prepare calls it last, a
     * harvest key overwrites any wheel or scratch entry for the same day.
     */
    internal fun prepareHarvest(assets: AssetsMap<com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset<String, String>>, cooldown: Long) {
        assets.keys.forEach { key ->
            values[key] = PlayableState(
                day = key.toInt(),
                type = WidgetType.HARVEST,
                cooldown = cooldown
            )
        }
    }
}
