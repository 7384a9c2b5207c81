/*
 * Builds the centered box for the split alignment widget by giving SplitAlignmentContainer three
 * builders, one each for content, effects and background. Each builder adds at most one child. The
 * children get the metadata the container passes into the builder, not the outer parameter of the
 * same name. All three children share the same widget config and global alignment.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.content

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.background.SplitAlignmentBackground
import com.lorvetor.tappsdk.split.octopus.ui.alignment.container.SplitAlignmentContainer
import com.lorvetor.tappsdk.split.octopus.ui.alignment.effects.SplitAlignmentEffects
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.SplitAlignmentHarvest
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

internal fun SplitAlignmentContent(
  id: OctopusId,
  context: Context,
  metadata: OctopusMetadata,
  widgetConfig: WidgetConfig?,
  globalAlignment: GlobalSplitAlignment,
  alignmentStates: List<SplitAlignmentStateRawValue>
): OctopusCenterBox {
  // The content builder uses the day the container passes in. The effects and background builders
  // ignore that day, and the effects resolve their own day from the global alignment.
  return SplitAlignmentContainer(
    global = globalAlignment,
    context = context,
    metadata = metadata,
    content = { day, metadata ->
      val type = widgetConfig?.type(day)

      if (type == WidgetType.HARVEST) {
        // Only the HARVEST type adds SplitAlignmentHarvest. A null widgetConfig gives a null type,
        // so neither it nor any other type adds a content child for that day.
        child(
          SplitAlignmentHarvest(
            id = id,
            day = day,
            context = context,
            metadata = metadata,
            widgetConfig = widgetConfig,
            globalAlignment = globalAlignment,
            alignmentStates = alignmentStates
          )
        )
      }
    },
    effects = { _, metadata ->
      child(
        SplitAlignmentEffects(
          context = context,
          metadata = metadata,
          widgetConfig = widgetConfig,
          globalAlignment = globalAlignment
        )
      )
    },
    background = { _, metadata ->
      child(
        SplitAlignmentBackground(
          context = context,
          metadata = metadata,
          widgetConfig = widgetConfig,
          globalAlignment = globalAlignment
        )
      )
    }
  )
}
