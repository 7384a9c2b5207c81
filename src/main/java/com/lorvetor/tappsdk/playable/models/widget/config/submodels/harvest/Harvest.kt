/*
 * Models a harvest-type widget configuration that can be read and written with
 * kotlinx.serialization and exposed through WidgetSource. Code builds instances only through the
 * public constructor, which passes six values to the private primary constructor and then assigns
 * texts. The type reported is always HARVEST.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget.WidgetSource
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.animations.Animations
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.bitmaps.HarvestBitmaps
import kotlinx.serialization.Serializable

/**
 * The six primary-constructor properties are required serial fields, while texts keeps its null
 * default when input omits it.
 */
@Serializable
class Harvest private constructor(
    override val days: Set<Int>,

    override val prizes: List<Prize<String>>,

    override val assets: AssetsMap<Asset<String, String>>,

    override val animations: Animations,

    internal val appearances: Appearances,

    override val cooldownComponents: CooldownComponents
) : HarvestBitmaps(), WidgetSource<Asset<String, String>> {

    // Declared in the body so it is the last, optional serial element.
    override var texts: List<String>? = null
        /**
         * The private setter leaves texts assignable only from inside the class, here by the
         * public constructor.
         */
        private set

    constructor(
        days: Set<Int>,
        texts: List<String>,
        prizes: List<Prize<String>>,
        assets: AssetsMap<Asset<String, String>>,
        animations: Animations,
        appearances: Appearances,
        cooldownComponents: CooldownComponents
    ) : this(days, prizes, assets, animations, appearances, cooldownComponents) {
        // Runs after the primary constructor, so instances built by code always carry non-null
        // texts.
        this.texts = texts
    }

    /**
     * This has no backing field, so kotlinx.serialization leaves it out of the encoded form.
     */
    override val type: WidgetType
        get() = WidgetType.HARVEST
}
