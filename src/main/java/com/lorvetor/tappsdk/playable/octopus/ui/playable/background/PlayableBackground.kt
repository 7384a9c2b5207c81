/*
 * Builds the static background for a day: a full-size transparent centre box holding one crop
 * image of that day's bg bitmap, sized exactly to the widget.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.background

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

internal fun PlayableBackground(
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {

    // With no config, source is null and the image gets a null bitmap.
    val source = widgetConfig?.asset(currentDay)

    val box = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.Transparent)

    // Unlike the animated background, the size here is the widget size, not a scaled frame size.
    val view = OctopusCropImage(context)
        .bitmap(source?.bg)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))

    // The image is linked into the box in two places: its node into the box's node and its views
    // under the box's octViewId.
    box.node.child(view.node)
    box.views.child(box.octViewId, view.views)

    return box

}
