@file:JvmName("CollectPrizeKt")

package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize

import com.lorvetor.tappsdk.core.extensions.weightedIndex
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel

fun WheelReward(wheel: Wheel): CollectPrize.Wheel {
    val count = wheel.bytesPrizes.size
    val prize = wheel.bytesPrizes.weightedIndex()
    // Prize i is drawn i steps clockwise of prize 0, which rests under the picker: the wheel turns
    // count - i steps to bring it there. The stored index is derived back from this angle.
    val degree = wheel.rotation.random(count, (count - prize) % count)
    return CollectPrize.Wheel(count, wheel.rotation.index(count, degree), degree)
}

/**
 * A null config or prize list gives count 0 and index 0.
 */
fun ScratchReward(scratch: Scratch?): CollectPrize.Scratch {
    return CollectPrize.Scratch(
        count = scratch?.bytesPrizes?.size ?: 0,
        index = scratch?.bytesPrizes?.weightedIndex() ?: 0,
    )
}

fun HarvestReward(harvest: Harvest?): CollectPrize.Harvest {
    return CollectPrize.Harvest(
        count = harvest?.bytesPrizes?.size ?: 0,
        index = harvest?.bytesPrizes?.weightedIndex() ?: 0,
    )
}
