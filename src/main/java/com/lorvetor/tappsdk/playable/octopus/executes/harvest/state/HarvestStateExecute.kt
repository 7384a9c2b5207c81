/*
 * Harvest action that marks the given day as ready to collect. It runs after the base class has
 * found the harvest config and metadata. It writes the Collect state for that day into the shared
 * playable states and then redraws the widget.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.harvest.state

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.octopus.executes.harvest.any.ExecutableHarvest
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal class HarvestStateExecute: ExecutableHarvest() {
    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        harvest: Harvest,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {

        // The Collect state is written before the redraw. The cast on the next line requires
        // playableWidget to implement OctopusAppWidgetUpdate, otherwise a ClassCastException is
        // thrown.
        playable.states.update(day, context, PlayableStateRawValue.Collect)
        (playableWidget as OctopusAppWidgetUpdate).update(context)
    }
}
