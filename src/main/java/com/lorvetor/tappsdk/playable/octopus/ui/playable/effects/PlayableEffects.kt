/*
 * Builds the effects layer of a playable widget: a transparent box that fills the full width and
 * height and centers a glow layer and a sparks layer. Both layers get the same asset and
 * appearance settings, looked up once for the given day so they stay in step.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.effects

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.playable.glow.PlayableGlow
import com.lorvetor.tappsdk.playable.octopus.ui.playable.sparks.PlayableSparks

internal fun PlayableEffects(
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {
    // A null widgetConfig leaves asset and appearances null, and PlayableGlow then returns an
    // empty view instead of an image.
    val asset = widgetConfig?.asset(currentDay)
    val appearances = widgetConfig?.appearances(currentDay)
    return OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.Transparent)
        .apply {
            child(
                view = PlayableGlow(
                    asset = asset,
                    context = context,
                    metadata = metadata,
                    appearances = appearances
                )
            )
            child(
                view = PlayableSparks(
                    asset = asset,
                    context = context,
                    metadata = metadata,
                    appearances = appearances
                )
            )
        }
}
