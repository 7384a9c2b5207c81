package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces

/**
 * Converts this base [CollectPrizeSource] into a more specific subtype.
 *
 * @param C A subtype of [CollectPrizeSource] that represents the expected prize type.
 * @return The prize as [C], or `null` if it is not one.
 */
internal inline fun <reified C : CollectPrizeSource> CollectPrizeSource.convertOrNull(): C? {
    // Reified C makes this a real runtime type check; a wrong type yields null, never an
    // exception.
    return this as? C
}
