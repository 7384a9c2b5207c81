/*
 * Holds serializable scratch-widget animation settings as an AnimationsSource and looks up a color
 * string by day number.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.animations

import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.animations.AnimationsSource
import kotlinx.serialization.Serializable

/**
 * None of the six properties has a default, so decoding fails if any is missing.
 */
@Serializable
data class Animations(
    val scratchSize: Float,
    val revealDuration: Float,
    val scratchDuration: Float,
    val autoRevealDelay: Int,
    val winAnimationDuration: Int,
    val scratchAnimationColors: Map<String, String>
) : AnimationsSource {

    // Colors are keyed by the day number as a string
    internal fun color(day: Int): String? {
        // Day 3 matches only the key "3", not "03"; an absent key yields null.
        return scratchAnimationColors[day.toString()]
    }
}
