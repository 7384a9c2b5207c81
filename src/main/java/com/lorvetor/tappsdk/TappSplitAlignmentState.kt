@file:JvmName("TappSplitAlignmentStateKt")

package com.lorvetor.tappsdk

import android.content.Context

import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

/**
 * The state of one alignment for its current day, as its analytics name it.
 */
enum class TappSplitAlignmentState {
    Start,
    PerformAndCollect,
    Collect,
    Unavailable;

    companion object
}

/**
 * Unavailable while the cooldown window is active or no state is stored for the day, otherwise the
 * day's stored state.
 */
internal fun TappSplitAlignmentState.Companion.current(
    context: Context,
    global: GlobalSplitAlignment
): TappSplitAlignmentState {
    if (global.states.unavailable(context)?.isActive == true) {
        return TappSplitAlignmentState.Unavailable
    }
    return when (global.states.current(global.days.current(context), context)?.rawValue) {
        SplitAlignmentStateRawValue.Start -> TappSplitAlignmentState.Start
        SplitAlignmentStateRawValue.PerformAndCollect -> TappSplitAlignmentState.PerformAndCollect
        SplitAlignmentStateRawValue.Collect -> TappSplitAlignmentState.Collect
        null -> TappSplitAlignmentState.Unavailable
    }
}
