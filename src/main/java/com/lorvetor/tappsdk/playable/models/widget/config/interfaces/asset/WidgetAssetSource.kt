/*
 * Describes one widget's mutable assets, generic over the types used for image values and
 * animations, while prizes are always lists of Prize<String>.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType

interface WidgetAssetSource<Value, Animation> : AssetSource {
    val assetType: WidgetType

    /**
     * Every slot is nullable, and the rule for isEmpty is left to each implementer.
     */
    var bg: Value?
    var sparks: Value?
    var glow: Value?
    var backgroundAnimation: Animation?
    var prizes: List<Prize<String>>?

    fun isEmpty(): Boolean
}
