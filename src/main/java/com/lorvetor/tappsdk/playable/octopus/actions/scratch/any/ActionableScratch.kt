/*
 * Narrows the general playable action to scratch widgets by checking its inputs before any scratch
 * logic runs. The final override pulls the scratch section from the widget config and the metadata
 * from the widget. If either is missing it logs and stops; otherwise it forwards everything to the
 * abstract overload, so subclasses only ever see non-null scratch, metadata and config.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.scratch.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.actions.playable.any.ActionablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal abstract class ActionableScratch : ActionablePlayable() {

    abstract suspend fun onAction(
        id: OctopusId,
        day: Int,
        scratch: Scratch,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget,
    )

    final override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget,
    ) {
        // get scratch
        val scratch = widgetConfig?.scratch
        // A non-null scratch also proves widgetConfig is non-null, which is what lets it be passed
        // below as a plain WidgetConfig.
        if (scratch == null) {
            scratchFailure()
            return
        }

        // get metadata
        val metadata = (playableWidget as OctopusAppWidgetMetadata).metadata(context)
        // The widget must implement OctopusAppWidgetMetadata; otherwise the cast above throws
        // ClassCastException instead of reaching this logged null check.
        if (metadata == null) {
            metadataFailure()
            return
        }

        // observing action
        onAction(
            id = id,
            day = day,
            scratch = scratch,
            context = context,
            metadata = metadata,
            widgetConfig = widgetConfig,
            playableWidget = playableWidget,
        )
    }

    private fun scratchFailure() =
        Log.e("TAPP", "ActionableScratch action failed get config scratch")

    private fun metadataFailure() =
        Log.e("TAPP", "ActionableScratch action failed get playable widget metadata")

}
