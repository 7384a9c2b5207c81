/*
 * Open base with no members that Loading extends.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.loading

open class ProgressionLoading
