package com.lorvetor.tappsdk.core.animation.option

sealed class AnimationOption {

    class Linear : AnimationOption() {
        override fun value(t: Float): Float {
            return t
        }
    }

    class EaseOutQuad : AnimationOption() {
        override fun value(t: Float): Float {
            val clamp = 1f - t
            return 1f - clamp * clamp
        }
    }

    class EaseOutQuadQuart : AnimationOption() {

        override fun value(t: Float): Float {
            // Quintic 6t⁵ − 15t⁴ + 10t³: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with a flat slope at
            // both ends.
            return t * t * t * (t * (6f * t - 15f) + 10f)
        }
    }

    class EaseInOutQuadQuart : AnimationOption() {

        override fun value(t: Float): Float {
            val clamp = 1f - t
            return 1f - clamp * clamp * clamp * (clamp * (6f * clamp - 15f) + 10f)
        }
    }

    abstract fun value(t: Float): Float
}
