/*
 * Builds the filled inner bar of the countdown capsule as a rounded box placed at the left of a
 * wrap-content box. Its size comes from the appearance size times scale times `metadata.ratio`,
 * the same way as the outer capsule, minus a scaled margin. The width is also multiplied by
 * `value`, and both sides are held to a minimum.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.countdown.progress.track

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterLeftBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.OctopusRoundedBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.modifiers.OctopusRoundedBoxModifier
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance

import kotlin.math.max

internal fun PlayableCountdownProgressTrack(
    value: Float,
    color: Color,
    context: Context,
    metadata: OctopusMetadata,
    appearance: Appearance?
): ViewableOctopus {
    // A margin of 5 scaled by the metadata ratio is used for the height inset, the width inset and
    // the top offset.
    val margin = metadata.ratio(5f)

    val scale = appearance?.scale ?: 1f

    val width = appearance?.size?.width
        ?.let { it * scale * metadata.ratio }
    val height = appearance?.size?.height
        ?.let { it * scale * metadata.ratio }

    // Height loses one margin at the top and one at the bottom, and becomes 0 when there is no
    // configured size.
    val innerHeight = height
        ?.let { it - (margin + margin) }
        ?.times(1f) ?: 0f
    // Width loses a single margin and is then scaled by `value`, which is not clamped here. A
    // width of 300 with a margin of 10 and a value of 0.5 gives 145.
    val innerWidth = width
        ?.let { it - (0 + margin) }
        ?.times(value) ?: 0f

    // The floor is the scaled 2 but never less than 1. A value of 0 or a missing size therefore
    // yields `minStroke` instead of zero or a negative size.
    val minStroke = maxOf(metadata.ratio(2f), 1f)
    val safeInnerWidth = max(innerWidth, minStroke)
    val safeInnerHeight = max(innerHeight, minStroke)

    val modifier = OctopusRoundedBoxModifier(
        color
    )
        .width(OctopusDP(safeInnerWidth))
        .height(OctopusDP(safeInnerHeight))
        .cornerRadius(OctopusDP(safeInnerWidth / 2f))

    return OctopusCenterLeftBox(context)
        .wrapContentWidth()
        .wrapContentHeight()
        .child(
            OctopusRoundedBox(context, modifier) { }
                .width(OctopusDP(safeInnerWidth))
                .height(OctopusDP(safeInnerHeight))
                .padding(
                    top = OctopusDP(margin)
                )
        )
}
