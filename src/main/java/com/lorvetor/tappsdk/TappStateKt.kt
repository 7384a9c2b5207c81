@file:JvmName("TappStateKt")

package com.lorvetor.tappsdk

import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

/**
 * The stored raw value for a public state.
 */
fun Tapp.State.rawValue(): SplitAlignmentStateRawValue {
    return when (this) {
        is Tapp.State.Start -> SplitAlignmentStateRawValue.Start
        is Tapp.State.Collect -> SplitAlignmentStateRawValue.Collect
    }
}
