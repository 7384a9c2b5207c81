package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch

import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize

/**
 * Returns a [CollectScratchPrize] if the current prize type is scratch; otherwise `null`.
 *
 * @return the underlying [CollectScratchPrize] instance, or `null` if not a scratch prize
 */
internal fun AccessibleCollectPrize.toScratch(): CollectScratchPrize? = this as? CollectScratchPrize
