/*
 * Three serializable raw values naming the stages of a split alignment.
 */
package com.lorvetor.tappsdk.split.providers.alignment.states.enums

import kotlinx.serialization.Serializable

@Serializable
enum class SplitAlignmentStateRawValue {
    Start,
    Collect,
    PerformAndCollect;

    companion object
}
