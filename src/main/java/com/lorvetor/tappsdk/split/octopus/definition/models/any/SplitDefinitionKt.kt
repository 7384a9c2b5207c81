/*
 * Narrows a split definition to Available and returns null for any other state.
 */
package com.lorvetor.tappsdk.split.octopus.definition.models.any

internal fun SplitDefinition.toAvailable(): SplitDefinition.Available? =
    if (this is SplitDefinition.Available) this else null
