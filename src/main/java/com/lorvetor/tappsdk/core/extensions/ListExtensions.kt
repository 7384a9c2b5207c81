package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import kotlin.random.Random

/**
 * Random index of a prize, each picked in proportion to its weight. A missing weight counts as 1,
 * a weight of 0 is never picked; an empty list, or one with no positive weight, gives 0.
 */
internal fun <Asset> List<Prize<Asset>>.weightedIndex(): Int {
    val weights = map { (it.weight ?: 1f).coerceAtLeast(0f) }
    var pick = Random.nextFloat() * weights.sum()
    weights.forEachIndexed { index, weight ->
        if (weight > 0f && pick < weight) return index
        pick -= weight
    }
    return weights.indexOfLast { it > 0f }.coerceAtLeast(0)
}
