/*
 * Splits the given area into two equal halves placed side by side in a centered row. Each half
 * gets a metadata copy from reflection, with half the width and the full height. A box of that
 * size is built for each half, and the caller's left or right builder fills it using the shared
 * state. The left box is attached before the right, which sets their order in the row.
 */
package com.lorvetor.tappsdk.split.octopus.ui.split.row

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.rows.OctopusCenterRow
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.split.octopus.definition.models.SplitAvailableDefinition

internal fun SplitRow(
    left: (OctopusCenterBox, SplitAvailableDefinition, OctopusMetadata) -> Unit,
    right: (OctopusCenterBox, SplitAvailableDefinition, OctopusMetadata) -> Unit,
    state: SplitAvailableDefinition,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus {

    // For metadata that is 320×100, each half gets props of 160×100. Both sides use identical
    // factors.
    val leftProps = metadata.reflection(
        width = metadata.width * 0.5F,
        height = metadata.height * 1F
    )

    val rightProps = metadata.reflection(
        width = metadata.width * 0.5F,
        height = metadata.height * 1F
    )

    val row = OctopusCenterRow(context)
        .fillMaxWidth()
        .fillMaxHeight()

    val leftBox = OctopusCenterBox(context)
        .width(OctopusDP(leftProps.width))
        .height(OctopusDP(leftProps.height))
    // The builder receives the half-width metadata, so any content sized from it measures against
    // its own half, not the whole row.
    left(leftBox, state, leftProps)

    val rightBox = OctopusCenterBox(context)
        .width(OctopusDP(rightProps.width))
        .height(OctopusDP(rightProps.height))
    right(rightBox, state, rightProps)

    // The order of these child calls decides the order in the row: left is added first, then
    // right. Each child goes into both the node tree and the views tree.
    row.node.child(leftBox.node)
    row.views.child(row.octViewId, leftBox.views)

    row.node.child(rightBox.node)
    row.views.child(row.octViewId, rightBox.views)

    return row
}
