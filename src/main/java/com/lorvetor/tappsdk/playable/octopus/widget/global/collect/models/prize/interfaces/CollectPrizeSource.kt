package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.serializers.CollectPrizeSourceSerializer
import kotlinx.serialization.Serializable

/**
 * The fundamental interface for interpreting prize data in the Collect Game.
 */
@Serializable(with = CollectPrizeSourceSerializer::class)
interface CollectPrizeSource {

    /**
     * The generic prize data.
     */
    val prize: Prize<ByteArray>
}
