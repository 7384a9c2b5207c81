package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.harvest

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.CollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import kotlinx.serialization.Serializable

/**
 * Prize instance for Harvest widgets in a Collect game.
 *
 * This wraps a [Prize] with additional Harvest-specific metadata.
 */
@Serializable
class CollectHarvestPrize(
    override val type: WidgetType,
    override val index: Int,
    override val prize: Prize<ByteArray>,
    internal var metadata: CollectPrize.Harvest
) : AccessibleCollectPrize
