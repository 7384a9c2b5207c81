/*
 * Serializable spin settings whose two helpers share count.angle() as the per-segment step: random
 * builds a target angle and index maps an angle back to a segment.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation

import com.lorvetor.tappsdk.core.extensions.angle
import com.lorvetor.tappsdk.core.extensions.truncating

import kotlinx.serialization.Serializable

@Serializable
data class Rotation(
    internal val spinEasing: String,
    internal val initial: Float,
    internal val duration: Long,
    internal val minimumSpins: Int,
    internal val maximumSpins: Int,
) {
    internal val spins
        get() = minimumSpins..maximumSpins

    internal fun random(count: Int, index: Int) = count.angle().let {
        // Picks whole turns from the inclusive range, so 3 spins give 1080 degrees before the
        // segment offset; this throws if minimumSpins exceeds maximumSpins.
        spins.random() * 360f + index * it
    }

    // Segment index under the picker for the given wheel angle.
    internal fun index(count: Int, degrees: Float) =
        ((360f - degrees.truncating() + (count.angle() / 2f)).truncating() / count.angle())
            .toInt().rem(count)
}
