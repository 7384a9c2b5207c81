package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.harvest

import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize

/**
 * Attempts to convert this [AccessibleCollectPrize] into a [CollectHarvestPrize].
 *
 * @return The prize as a [CollectHarvestPrize] if possible, otherwise `null`.
 */
internal fun AccessibleCollectPrize.toHarvest(): CollectHarvestPrize? {
    // Any other accessible prize, including a non-Harvest one, returns null rather than throwing.
    return this as? CollectHarvestPrize
}
