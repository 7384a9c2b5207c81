/*
 * Holds the mutable state of one spin. reset stores the target angle and the spin bounds from a
 * Rotation, and update then sets progress and derives degree from it. Each setter returns this, so
 * calls can be chained.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.models

import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation.Rotation

internal class WheelSpinAnimationMetadata: WheelSpinAnimationAccessibleMetadata {
    internal var target = 0f
    internal var minimum = 0
    internal var maximum = 0

    override var degree = 0f
    override var progress = 0f

    internal fun degree(value: Float): WheelSpinAnimationMetadata {
        degree = value

        return this
    }

    internal fun progress(value: Float): WheelSpinAnimationMetadata {
        progress = value

        return this
    }

    /**
     * Degree scales linearly with progress: with target 720f, update(0.5f) gives progress 0.5 and
     * degree 360.
     */
    internal fun update(progress: Float) =
        progress(progress)
            .degree(progress * target)

    internal fun reset(target: Float, rotation: Rotation): WheelSpinAnimationMetadata {
        this.target = target
        minimum = rotation.minimumSpins
        maximum = rotation.maximumSpins

        return this
    }
}
