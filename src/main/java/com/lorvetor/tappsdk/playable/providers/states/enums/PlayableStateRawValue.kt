package com.lorvetor.tappsdk.playable.providers.states.enums

/**
 * Declaration order is not the cycle order; next() defines the cycle.
 */
internal enum class PlayableStateRawValue {
    Start,
    Collect,
    PerformAndCollect
}
