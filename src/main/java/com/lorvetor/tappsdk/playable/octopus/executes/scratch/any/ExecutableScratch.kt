/*
 * Adds a second check for scratch actions. After ExecutablePlayable has checked the widget and the
 * state, the final onExecute requires a scratch section in the config and metadata from the
 * widget. It then calls the subclass's abstract onExecute with both and a non-null config. If
 * scratch or metadata is missing, it logs an error and stops, so the subclass only gets inputs
 * that passed both checks.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.scratch.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.executes.playable.any.ExecutablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal abstract class ExecutableScratch : ExecutablePlayable() {

    final override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {

        // A null config also ends here, so widgetConfig is smart-cast to non-null when it is
        // passed on below.
        val scratch = widgetConfig?.scratch ?: return scratchFailure()

        // The cast assumes the playable widget implements OctopusAppWidgetMetadata, and a null
        // result from metadata(context) ends the action.
        val metadata = (playableWidget as OctopusAppWidgetMetadata).metadata(context) ?: return metadataFailure()

        onExecute(
            id = id,
            day = day,
            context = context,
            scratch = scratch,
            metadata = metadata,
            widgetConfig = widgetConfig,
            playableWidget = playableWidget
        )
    }

    abstract suspend fun onExecute(
        id: OctopusId,
        day: Int,
        scratch: Scratch,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    )

    private fun scratchFailure() {
        Log.e("TAPP", "ExecutableScratch action failed get config scratch")
    }

    private fun metadataFailure() {
        Log.e("TAPP", "ExecutableScratch action failed get playable widget metadata")
    }
}
