/*
 * Builds the scratch widget's claim view by placing a PlayableClaim at the centre of a box that
 * spans the whole widget area from the metadata size.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.claim

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.playable.claim.PlayableClaim

internal fun ScratchClaim(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {
    // The box takes its width and height directly from metadata.size, and a null widgetConfig
    // hands PlayableClaim a null shared config.
    return OctopusCenterBox(context)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))
        .child(
            PlayableClaim(
                id,
                context,
                metadata,
                currentDay,
                widgetConfig?.shared
            )
        )
}
