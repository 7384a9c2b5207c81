/*
 * Declares a serializable open base type pairing an optional Alignment with raw alignment states,
 * which default to an empty list when absent.
 */
package com.lorvetor.tappsdk.split.models.alignment

import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import kotlinx.serialization.Serializable

@Serializable
internal open class AlignmentExtras(
    internal val alignment: Alignment?,
    internal val alignmentStates: List<SplitAlignmentStateRawValue> = emptyList()
)
