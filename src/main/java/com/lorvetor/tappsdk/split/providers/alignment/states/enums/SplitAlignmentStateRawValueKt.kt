/*
 * Helpers over the raw alignment values: a list of all of them, the step to the next one, and an
 * analytics label. The list has the same order as next(), which loops Start, PerformAndCollect,
 * Collect and back to Start. The label ignores the value itself while the global alignment reports
 * an active unavailable state.
 */
@file:JvmName("SplitAlignmentStateRawValueKt")

package com.lorvetor.tappsdk.split.providers.alignment.states.enums

import android.content.Context
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Returns all available split alignment state raw values
 */
fun SplitAlignmentStateRawValue.Companion.all(): List<SplitAlignmentStateRawValue> {
    // Listed in the cycle order of next(), not in the enum's declaration order.
    return listOf(
        SplitAlignmentStateRawValue.Start,
        SplitAlignmentStateRawValue.PerformAndCollect,
        SplitAlignmentStateRawValue.Collect
    )
}

/**
 * Returns next split alignment state raw value
 */
fun SplitAlignmentStateRawValue.next(): SplitAlignmentStateRawValue {
    return when (this) {
        SplitAlignmentStateRawValue.Start -> SplitAlignmentStateRawValue.PerformAndCollect
        SplitAlignmentStateRawValue.PerformAndCollect -> SplitAlignmentStateRawValue.Collect
        SplitAlignmentStateRawValue.Collect -> SplitAlignmentStateRawValue.Start
    }
}

/**
 * Returns analytics identifier
 */
internal fun SplitAlignmentStateRawValue.analytics(
    context: Context,
    global: GlobalSplitAlignment
): String {
    val unavailable = global.states.unavailable(context)
    // A null unavailable state counts as inactive, so the per-value label is used.
    return if (unavailable?.isActive == true) {
        "Unavailable"
    }
    else {
        when (this) {
            SplitAlignmentStateRawValue.Start -> "Start"
            SplitAlignmentStateRawValue.PerformAndCollect -> "PerformAndCollect"
            SplitAlignmentStateRawValue.Collect -> "Collect"
        }
    }
}
