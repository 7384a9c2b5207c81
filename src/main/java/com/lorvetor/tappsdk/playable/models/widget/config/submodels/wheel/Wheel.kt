/*
 * Serializable wheel widget configuration that fulfils the WidgetSource contract using wheel
 * assets typed by two String parameters. Constructor properties carry the decoded settings, while
 * bitmap storage is inherited from WheelBitmaps and is not among the constructor parameters.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget.WidgetSource
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.animations.Animations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.bitmaps.WheelBitmaps
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation.Rotation
import kotlinx.serialization.Serializable

/**
 * texts is the only parameter with a default, so input may omit it and it becomes null; every
 * other property must be present when decoding.
 */
@Serializable
class Wheel(
    override val days: Set<Int>,
    override val texts: List<String>? = null,
    override val prizes: List<Prize<String>>,
    override val assets: AssetsMap<Asset<String, String>>,
    internal val rotation: Rotation,
    override val animations: Animations,
    internal val appearances: Appearances,
    override val cooldownComponents: CooldownComponents
) : WheelBitmaps(), WidgetSource<Asset<String, String>> {
    /**
     * Getter-only with no backing field, so the type is fixed by the class and decoding never sets
     * it.
     */
    override val type: WidgetType get() = WidgetType.WHEEL
}
