/*
 * Holds seven integer animation timing settings that kotlinx.serialization decodes, and offers
 * them through the AnimationsSource interface.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.animations

import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.animations.AnimationsSource
import kotlinx.serialization.Serializable

/**
 * None of the seven properties has a default, so decoding throws if any of their keys is missing
 * from the input.
 */
@Serializable
data class Animations(
    internal val fadeInDuration: Int,
    internal val spinStartDelay: Int,
    internal val resultShowDelay: Int,
    internal val fadeOutDuration: Int,
    internal val transitionDuration: Int,
    internal val celebrationDuration: Int,
    internal val loadingSpinnerDuration: Int,
) : AnimationsSource
