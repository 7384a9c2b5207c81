package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces

/**
 * Casts this [CollectPrizeSource] to an [AccessibleCollectPrize].
 *
 * @return The prize as an accessible instance; throws if it is not one.
 */
internal fun CollectPrizeSource.toAccessible(): AccessibleCollectPrize {
    // Hard cast: throws ClassCastException when the source is not accessible.
    return this as AccessibleCollectPrize
}
