/*
 * Fills a SplitAlignmentStates from an optional widget config by running the wheel, scratch and
 * harvest preparers in that order. A later preparer replaces states stored under the same key, so
 * harvest wins over scratch and wheel for a shared day.
 */
@file:JvmName("SplitAlignmentStatesKt")

package com.lorvetor.tappsdk.split.providers.alignment.states.models.states

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget.cooldown

internal fun SplitAlignmentStates.prepare(config: WidgetConfig?) {
    // The also block runs even when the section or config is null, so each preparer is always
    // called, with a default AssetsMap() and a cooldown of 0 as fallbacks.
    config?.wheel.also {
        prepareWheel(
            assets = it?.assets ?: AssetsMap(),
            cooldown = it?.cooldown() ?: 0L
        )
    }
    config?.scratch.also {
        prepareScratch(
            assets = it?.assets ?: AssetsMap(),
            cooldown = it?.cooldown() ?: 0L
        )
    }
    config?.harvest.also {
        prepareHarvest(
            assets = it?.assets ?: AssetsMap(),
            cooldown = it?.cooldown() ?: 0L
        )
    }
}
