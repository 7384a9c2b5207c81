/*
 * Creates a transparent center box sized to the widget. Three caller-supplied builders then add
 * layers to it in a fixed order. Each builder receives the current day index and the metadata.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.container

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentContainer(
    global: GlobalSplitAlignment,
    context: Context,
    metadata: OctopusMetadata,
    content: OctopusCenterBox.(Int, OctopusMetadata) -> Unit,
    effects: OctopusCenterBox.(Int, OctopusMetadata) -> Unit,
    background: OctopusCenterBox.(Int, OctopusMetadata) -> Unit
): OctopusCenterBox {

    // The box is transparent, so only the layers the builders add are visible.
    val box = OctopusCenterBox(context)
        .background(Color.Transparent)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))

    // The day index is read once, so the background, effects and content layers all see the same
    // value.
    val current = global.days.current(context)

    // Layers are added bottom to top: background, effects, content.
    background(box, current, metadata)
    effects(box, current, metadata)
    content(box, current, metadata)

    return box
}
