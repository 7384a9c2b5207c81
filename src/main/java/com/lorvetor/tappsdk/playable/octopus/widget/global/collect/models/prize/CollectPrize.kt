/*
 * Serializable prize results, one per game type, each holding the prize count and the drawn
 * prize's index.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize

import kotlinx.serialization.Serializable

sealed class CollectPrize {
    /**
     * Also keeps the wheel's stop angle, from which the index is derived.
     */
    @Serializable
    class Wheel(val count: Int, val index: Int, val degree: Float) : CollectPrize()

    @Serializable
    class Scratch(val count: Int, val index: Int) : CollectPrize()

    @Serializable
    class Harvest(val count: Int, val index: Int) : CollectPrize()

}
