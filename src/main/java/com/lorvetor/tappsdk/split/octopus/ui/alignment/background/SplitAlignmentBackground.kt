/*
 * Builds the background layer of the split widget. It picks the widget config's asset for the
 * current day index and shows that asset's bg bitmap, cropped to the widget size inside a
 * center-clipping box. A missing config or asset produces EmptyOctopus, so the result is never
 * null.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.background

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusClipCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal fun SplitAlignmentBackground(
    context: Context,
    metadata: OctopusMetadata,
    widgetConfig: WidgetConfig?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus? {

    return widgetConfig?.let {

        // Because let is inline, this return exits SplitAlignmentBackground itself, not just the
        // lambda.
        val asset = widgetConfig.asset(globalAlignment.days.current(context)) ?: return EmptyOctopus()

            // The box and the image share metadata.size, so the crop fills exactly the clipped
            // area.
            OctopusClipCenterBox(context)
                .width(OctopusDP(metadata.size.width))
                .height(OctopusDP(metadata.size.height))
                .child(
                    OctopusCropImage(context)
                        .bitmap(asset.bg as Bitmap)
                        .width(OctopusDP(metadata.size.width))
                        .height(OctopusDP(metadata.size.height))
                )

    } ?: EmptyOctopus()
}
