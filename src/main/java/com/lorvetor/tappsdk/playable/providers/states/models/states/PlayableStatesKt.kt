/*
 * Builds the day states from a widget config, in the order wheel, scratch, harvest. A null config
 * or a missing widget contributes an empty asset map and a zero cooldown. Later widgets overwrite
 * earlier ones that share a day key.
 */
package com.lorvetor.tappsdk.playable.providers.states.models.states

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget.cooldown

internal fun PlayableStates.prepare(config: WidgetConfig?) {
    prepareWheel(
        assets = config?.wheel?.assets ?: AssetsMap(),
        cooldown = config?.wheel?.cooldown() ?: 0L
    )
    prepareScratch(
        assets = config?.scratch?.assets ?: AssetsMap(),
        cooldown = config?.scratch?.cooldown() ?: 0L
    )
    prepareHarvest(
        assets = config?.harvest?.assets ?: AssetsMap(),
        cooldown = config?.harvest?.cooldown() ?: 0L
    )
}
