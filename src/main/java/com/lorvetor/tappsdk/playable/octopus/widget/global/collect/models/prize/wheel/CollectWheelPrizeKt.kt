package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel

import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize

/**
 * Returns a [CollectWheelPrize] if the current prize type is wheel; otherwise `null`.
 *
 * @return the underlying [CollectWheelPrize] instance, or `null` if not a wheel prize
 */
internal fun AccessibleCollectPrize.toWheel(): CollectWheelPrize? = this as? CollectWheelPrize
