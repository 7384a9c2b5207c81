package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.CollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import kotlinx.serialization.Serializable

/**
 * Represents a prize displayed on the wheel stroke with its associated metadata.
 *
 * @property type the widget type
 * @property index the index of the prize on the wheel stroke
 * @property prize the prize displayed on the wheel stroke
 * @property metadata wheel-specific data like count and degree
 */
@Serializable
data class CollectWheelPrize(
    override val type: WidgetType,
    override val index: Int,
    override val prize: Prize<ByteArray>,
    internal var metadata: CollectPrize.Wheel,
) : AccessibleCollectPrize {

    /** The count of the prize. */
    internal val count: Int get() = metadata.count

    /** The degree of the prize on the wheel stroke. */
    internal val degree: Float get() = metadata.degree
}
