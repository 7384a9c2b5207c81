/*
 * Read-only shape of a widget configuration: its type, animations, assets typed by the Asset
 * bound, cooldown parts, active days, prizes and texts. The cooldown extension in the same package
 * turns cooldownComponents into a single Long.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.animations.AnimationsSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.AssetSource

interface WidgetSource<Asset : AssetSource> {
    val animations: AnimationsSource

    val assets: AssetsMap<Asset>

    val cooldownComponents: CooldownComponents

    /**
     * Kept as a set, so each day number appears at most once.
     */
    val days: Set<Int>

    val prizes: List<Prize<String>>

    /**
     * Nullable, unlike prizes, which is always a list.
     */
    val texts: List<String>?

    val type: WidgetType
}
