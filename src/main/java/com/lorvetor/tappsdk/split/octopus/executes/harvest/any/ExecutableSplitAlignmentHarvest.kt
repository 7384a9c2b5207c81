/*
 * Narrows split alignment actions to those that need a harvest config and widget metadata. The
 * final onExecute takes the harvest from the side's WidgetConfig and the metadata from
 * splitMetadata. If either is missing, it logs and stops. Otherwise it forwards everything to the
 * abstract onExecute, with widgetConfig now non-null.
 */
package com.lorvetor.tappsdk.split.octopus.executes.harvest.any

import android.content.Context
import android.util.Log

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.executes.alignment.ExecutableSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal abstract class ExecutableSplitAlignmentHarvest: ExecutableSplitAlignment() {
    
    private fun harvestFailure() { Log.e("TAPP", "ExecutableSplitAlignmentHarvest action failed get config harvest") }

    private fun metadataFailure() { Log.e("TAPP", "ExecutableSplitAlignmentHarvest action failed get split widget metadata") }

    final override suspend fun onExecute(
        id: OctopusId,
        context: Context,
        alignment: Alignment,
        widgetConfig: WidgetConfig?,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment
    ) {
        // A null widgetConfig and a config without a harvest both stop here, which is why
        // widgetConfig can be passed on as non-null below.
        val harvest = widgetConfig?.harvest ?: return harvestFailure()
        val metadata = splitWidget.splitMetadata(context) ?: return metadataFailure()

        onExecute(
            id,
            harvest,
            context,
            metadata,
            alignment,
            widgetConfig,
            splitWidget,
            globalAlignment
        )
    }

    /**
     * Implementations run only when both harvest and metadata exist, and the metadata they receive
     * already has its width halved for one split side.
     */
    abstract suspend fun onExecute(
        id: OctopusId,
        harvest: Harvest,
        context: Context,
        metadata: OctopusMetadata,
        alignment: Alignment,
        widgetConfig: WidgetConfig,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment,
    )
}
