/*
 * Lays out a row that fills its parent and holds two centered boxes. They split the width 45% to
 * 55% at full height. Each box gets metadata derived from its own share, and the three
 * caller-supplied builders run as extensions on those boxes. Effects and then content fill the
 * left box, and material fills the right one. Both boxes are filled before they are attached to
 * the row's node tree and views.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.row

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.rows.OctopusCenterRow
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.available.PlayableAvailable

internal fun PlayableRow(
    state: PlayableAvailable,
    context: Context,
    metadata: OctopusMetadata,
    content: OctopusCenterBox.(PlayableAvailable, OctopusMetadata) -> Unit,
    effects: OctopusCenterBox.(PlayableAvailable, OctopusMetadata) -> Unit,
    material: OctopusCenterBox.(PlayableAvailable, OctopusMetadata) -> Unit
): ViewableOctopus {
    // A parent width of 400 gives the content box 180 and the material box 220. Both keep the
    // parent height.
    val contentMetadata = metadata.reflection(metadata.width * 0.45f, metadata.height * 1f)
    val materialMetadata = metadata.reflection(metadata.width * 0.55f, metadata.height * 1f)

    val row = OctopusCenterRow(context)
        .fillMaxWidth()
        .fillMaxHeight()

    val contentBox = OctopusCenterBox(context)
        .width(OctopusDP(contentMetadata.width))
        .height(OctopusDP(contentMetadata.height))
    // Effects run before content on the same box, so anything content adds comes after what
    // effects added.
    effects(contentBox, state, contentMetadata)
    content(contentBox, state, contentMetadata)

    val materialBox = OctopusCenterBox(context)
        .width(OctopusDP(materialMetadata.width))
        .height(OctopusDP(materialMetadata.height))
    material(materialBox, state, materialMetadata)

    // Attach both boxes to the row's node tree and remote views
    row.node.child(contentBox.node)
    row.views.child(row.octViewId, contentBox.views)
    row.node.child(materialBox.node)
    row.views.child(row.octViewId, materialBox.views)

    return row
}
