/*
 * An open base type for the loading state, with no fields or members.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.loading

open class PlayableLoading
