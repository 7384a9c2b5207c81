/*
 * Converts a token cooldown into an unavailable-window state for the playable or split-alignment
 * flows, both functions following identical steps. A missing start or end time yields a
 * zero-length window at the current instant. Otherwise both strings are parsed with one fixed
 * pattern, and a bound whose parse returns null falls back to now.
 */
package com.lorvetor.tappsdk.playable.models.token.cooldown

import com.lorvetor.tappsdk.core.extensions.parse
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState
import com.lorvetor.tappsdk.split.providers.alignment.states.models.unavailable.SplitAlignmentUnavailableState

import java.util.Date

internal fun TokenCooldown.toUnavailable(): PlayableUnavailableState {
    // Each Date() reads the clock separately, so from and to may differ by a millisecond.
    if (this.endTime == null){
        return PlayableUnavailableState(
            from = Date().time, to = Date().time,
        )
    }
    if (this.startTime == null){
        return PlayableUnavailableState(
            from = Date().time, to = Date().time,
        )
    }
    val from = Date().parse(this.startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: Date()
    // If only endTime fails to parse, the window ends now while still starting at the parsed
    // startTime.
    val to = Date().parse(this.endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: Date()

    return PlayableUnavailableState(
        from = from.time,
        to = to.time,
    )
}

/**
 * Same steps as toUnavailable, producing the split-alignment state instead.
 */
internal fun TokenCooldown.toSplitUnavailable(): SplitAlignmentUnavailableState {
    if (this.endTime == null){
        return SplitAlignmentUnavailableState(
            from = Date().time, to = Date().time,
        )
    }
    if (this.startTime == null){
        return SplitAlignmentUnavailableState(
            from = Date().time, to = Date().time,
        )
    }
    val from = Date().parse(this.startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: Date()
    val to = Date().parse(this.endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: Date()

    return SplitAlignmentUnavailableState(
        from = from.time,
        to = to.time,
    )
}
