/*
 * Read-only view of a spin's current degree and progress.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.models

interface WheelSpinAnimationAccessibleMetadata {
    val degree: Float

    val progress: Float
}
