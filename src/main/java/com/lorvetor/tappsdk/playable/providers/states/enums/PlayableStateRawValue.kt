/*
 * The three stages a playable state holds and cycles through.
 */
package com.lorvetor.tappsdk.playable.providers.states.enums

enum class PlayableStateRawValue {
    Start,
    Collect,
    PerformAndCollect
}
