/*
 * Holds one optional icon and three image lists of any type, and returns a random member of the
 * chosen list, or null when that list is empty.
 */
package com.lorvetor.tappsdk.progression.models.template.asset

internal class Asset<Value>(
    internal var icon: Value? = null,
    effects: List<Value> = mutableListOf(),
    characters: List<Value> = mutableListOf(),
    backgrounds: List<Value> = mutableListOf()
) {
    /**
     * Because these are vars, a whole list can be replaced after construction.
     */
    internal var effects = effects
    internal var characters = characters
    internal var backgrounds = backgrounds

    internal fun random(random: Random): Value? {
        return when (random) {
            Random.Effect -> effects.randomOrNull()
            Random.Character -> characters.randomOrNull()
            Random.Background -> backgrounds.randomOrNull()
        }
    }

    internal enum class Random {
        Effect,
        Character,
        Background
    }
}
