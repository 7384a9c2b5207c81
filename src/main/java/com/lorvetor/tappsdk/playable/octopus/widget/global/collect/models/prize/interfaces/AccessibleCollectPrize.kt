package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.serializers.AccessibleCollectPrizeSerializer
import kotlinx.serialization.Serializable

/**
 * Specialized interface for prizes that can be accessed via an index.
 */
@Serializable(with = AccessibleCollectPrizeSerializer::class)
interface AccessibleCollectPrize : CollectPrizeSource {

    /**
     * The position of this specific prize component within the widget.
     */
    val index: Int

    /**
     * The widget type of this prize component.
     */
    val type: WidgetType
}
