/*
 * Reinitializes metadata for a new spin and zeroes both progress and degree in one chained call.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.models

import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.rotation.Rotation

internal fun WheelSpinAnimationMetadata.spinAnimationMetadata(target: Float, rotation: Rotation) =
    this.reset(target, rotation)
        .update(0f)
