/*
 * Checks the inputs that every harvest action needs, then hands them to a subclass. The final
 * onExecute takes the harvest section from the widget config and the metadata from the widget. If
 * either is missing, it logs and returns early. Otherwise it calls the abstract overload, which
 * receives both values as non-null, so subclasses implement only that overload.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.harvest.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.octopus.executes.playable.any.ExecutablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal abstract class ExecutableHarvest: ExecutablePlayable() {

    final override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {
        // This line is reached both when the config is null and when the config has no harvest
        // section; the early return yields the Unit from harvestFailure.
        val harvest = widgetConfig?.harvest
            ?: return this.harvestFailure()

        // The cast requires every PlayableAppWidget passed here to implement
        // OctopusAppWidgetMetadata, otherwise a ClassCastException is thrown instead of reaching
        // metadataFailure.
        val metadata = (playableWidget as OctopusAppWidgetMetadata).metadata(context)
            ?: return this.metadataFailure()

        // widgetConfig is smart-cast to non-null here, because reaching this line means
        // widgetConfig?.harvest was not null.
        this.onExecute(id, day, harvest, context, metadata, widgetConfig, playableWidget)
    }

    abstract suspend fun onExecute(
        id: OctopusId,
        day: Int,
        harvest: Harvest,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    )

    private fun metadataFailure() {
        Log.e("TAPP", "ExecutableHarvest action failed get playable widget metadata")
    }

    private fun harvestFailure() {
        Log.e("TAPP", "ExecutableHarvest action failed get config harvest")
    }
}
