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
            // Quartic 1 − (1 − t)⁴, the quad curve squared: 0 maps to 0 and 1 to 1, steep at the
            // start with a flat slope at the end.
            val clamp = 1f - t
            val quad = clamp * clamp
            return 1f - quad * quad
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
