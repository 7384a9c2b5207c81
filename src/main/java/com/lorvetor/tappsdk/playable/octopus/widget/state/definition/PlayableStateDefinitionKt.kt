/*
 * Top-level entry points over PlayableStateDefinition, plus the name of the file it stores to.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.state.definition

import android.content.Context

import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition

fun currentStateDefinition(context: Context): PlayableDefinition {
    // Falls back to Loading when nothing was read, so callers never receive null.
    return PlayableStateDefinition.get(context) ?: PlayableDefinition.Loading()
}

suspend fun updateStateDefinition(context: Context, newValue: PlayableDefinition?) {
    PlayableStateDefinition.set(context, newValue)
}

internal val String.Companion.fileName: String
    get() = "_playable_state_definition_file"
