/*
 * Top-level entry points over ProgressionStateDefinition, plus the datastore's fixed file name.
 */
@file:JvmName("ProgressionStateDefinitionKt")

package com.lorvetor.tappsdk.progression.octopus.widget.state.definition

import android.content.Context
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState

/**
 * Falls back to a new Loading when nothing was read, so callers always get a state.
 */
fun currentStateDefinition(context: Context): ProgressionWidgetState =
    ProgressionStateDefinition.get(context) ?: ProgressionWidgetState.Loading()

suspend fun updateStateDefinition(context: Context, newValue: ProgressionWidgetState?) {
    ProgressionStateDefinition.set(context, newValue)
}

internal fun String.Companion.getFileName(): String {
    return "__progression_state_definition_file__"
}
