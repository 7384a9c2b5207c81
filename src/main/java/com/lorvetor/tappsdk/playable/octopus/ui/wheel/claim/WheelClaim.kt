/*
 * Wraps a PlayableClaim in a centered box sized to the metadata width and height in dp, and
 * forwards the id, context, metadata, current day and only the shared part of the widget config.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.claim

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.playable.claim.PlayableClaim

internal fun WheelClaim(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {
    return OctopusCenterBox(context)
        .width(OctopusDP(metadata.width))
        .height(OctopusDP(metadata.height))
        .child(PlayableClaim(id, context, metadata, currentDay, widgetConfig?.shared))
}
