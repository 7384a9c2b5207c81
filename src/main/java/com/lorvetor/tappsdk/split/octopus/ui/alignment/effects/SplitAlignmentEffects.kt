/*
 * Stacks the glow effect and then the sparks effect inside a transparent box that fills the
 * available width and height. It resolves the day from the global alignment, and both effects read
 * the asset and appearances for that one day.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.effects

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.effects.glow.SplitAlignmentGlowEffect
import com.lorvetor.tappsdk.split.octopus.ui.alignment.effects.sparks.SplitAlignmentSparksEffect

internal fun SplitAlignmentEffects(
  context: Context,
  metadata: OctopusMetadata,
  widgetConfig: WidgetConfig?,
  globalAlignment: GlobalSplitAlignment
): ViewableOctopus {
  // The day comes from the global alignment for this context rather than from a day supplied by
  // the caller.
  val day = globalAlignment.days.current(context)

  // With a null widgetConfig, both asset and appearances are null, and the two effects receive
  // them as is.
  val asset = widgetConfig?.asset(day)

  val appearances = widgetConfig?.appearances(day)

  return OctopusCenterBox(context = context)
    .fillMaxWidth()
    .fillMaxHeight()
    .background(Color.Transparent)
    .child(
      SplitAlignmentGlowEffect(
        asset = asset,
        context = context,
        metadata = metadata,
        appearances = appearances
      )
    )
    .child(
      SplitAlignmentSparksEffect(
        asset = asset,
        context = context,
        metadata = metadata,
        appearances = appearances
      )
    )
}
