/*
 * Extension helpers on the stage enum. One advances a stage around a fixed cycle. The other turns
 * a stage into an analytics label, and a global unavailable check can override that label.
 */
package com.lorvetor.tappsdk.playable.providers.states.enums

import android.content.Context
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

/**
 * The cycle order differs from the declaration order: Start, then PerformAndCollect, then Collect,
 * then back to Start.
 */
internal fun PlayableStateRawValue.next(): PlayableStateRawValue =
    when (this) {
        PlayableStateRawValue.Start -> PlayableStateRawValue.PerformAndCollect
        PlayableStateRawValue.PerformAndCollect -> PlayableStateRawValue.Collect
        PlayableStateRawValue.Collect -> PlayableStateRawValue.Start
    }

internal fun PlayableStateRawValue.analytics(context: Context): String =
    when {
        // The label is Unavailable only when the unavailable state exists and is active; a null
        // result counts as not active.
        playable.states.unavailable(context)?.isActive == true -> "Unavailable"
        else -> when (this) {
            PlayableStateRawValue.Start -> "Start"
            PlayableStateRawValue.PerformAndCollect -> "PerformAndCollect"
            PlayableStateRawValue.Collect -> "Collect"
        }
    }
