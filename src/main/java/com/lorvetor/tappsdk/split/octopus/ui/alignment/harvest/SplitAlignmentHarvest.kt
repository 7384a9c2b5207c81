/*
 * Builds the harvest view for one day of the alignment. It reads the harvest config and that day's
 * asset, and returns an empty view if either is missing. Otherwise it wraps everything in
 * SplitAlignmentHarvestWrapper, whose content lambda picks children by the day's current state.
 * The Start state adds the start view, and the Collect state adds the collect, action and claim
 * views. Both are held back while the global unavailable state is active. In that case the
 * unavailable overlay is appended to the wrapper instead.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest

import android.content.Context

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.action.SplitAlignmentHarvestAction
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.claim.SplitAlignmentHarvestClaim
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.collect.SplitAlignmentHarvestCollect
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.start.SplitAlignmentHarvestStart
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.unavailable.SplitAlignmentHarvestUnavailable
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.wrapper.SplitAlignmentHarvestWrapper
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

internal fun SplitAlignmentHarvest(
    id: OctopusId,
    day: Int,
    context: Context,
    metadata: OctopusMetadata,
    widgetConfig: WidgetConfig?,
    globalAlignment: GlobalSplitAlignment,
    alignmentStates: List<SplitAlignmentStateRawValue>
): ViewableOctopus? {
    val harvest = widgetConfig?.harvest ?: return EmptyOctopus()
    // dataAssets is looked up by day, so a day with no entry, such as day 3 in a map holding only
    // days 1 and 2, gives an empty view.
    val asset = harvest.dataAssets[day] ?: return EmptyOctopus()
    // Inside the content lambda the state is queried again through these states rather than
    // reusing the value passed as alignmentState.
    val states = globalAlignment.states

    return SplitAlignmentHarvestWrapper(
        id = id,
        harvest = harvest,
        context = context,
        metadata = metadata,
        alignmentState = states.current(day = day, context = context),
        globalAlignment = globalAlignment,
        alignmentStates = alignmentStates,
        content = {
            if (
                states.current(day = day, context = context)?.rawValue == SplitAlignmentStateRawValue.Start
            ) {
                // Comparing with != true treats a null unavailable state as inactive. The start
                // view is hidden only when unavailability is explicitly active.
                if (globalAlignment.states.unavailable(context = context)?.isActive != true) {
                    child(
                        SplitAlignmentHarvestStart(
                            id = id,
                            asset = asset,
                            context = context,
                            metadata = metadata,
                            appearances = harvest.appearances,
                            globalAlignment = globalAlignment
                        )
                    )
                }
            }

            if (
                states.current(day = day, context = context)?.rawValue == SplitAlignmentStateRawValue.Collect
                && globalAlignment.states.unavailable(context = context)?.isActive != true) {
                // In the Collect state, three children are added in this order: collect, action
                // and claim.
                child(
                    SplitAlignmentHarvestCollect(
                        asset = asset,
                        context = context,
                        metadata = metadata,
                        appearances = harvest.appearances,
                        globalAlignment = globalAlignment
                    )
                )
                child(
                    SplitAlignmentHarvestAction(
                        asset = asset,
                        context = context,
                        metadata = metadata,
                        appearances = harvest.appearances,
                        globalAlignment = globalAlignment
                    )
                )
                // The claim view takes the widget's shared config instead of the day's asset.
                // widgetConfig is non-null here because harvest was read from it above.
                child(
                    SplitAlignmentHarvestClaim(
                        id = id,
                        context = context,
                        metadata = metadata,
                        shared = widgetConfig.shared,
                        globalAlignment = globalAlignment
                    )
                )
            }
        }
    ).apply {
        // This check with == true is the exact complement of the content checks. On a Start or
        // Collect day, either the state content or this overlay appears, never both. On other
        // days, only the overlay can appear.
        if (states.unavailable(context = context)?.isActive == true) {
            child(
                SplitAlignmentHarvestUnavailable(
                    id = id,
                    font = widgetConfig.fonts,
                    asset = asset,
                    context = context,
                    appearances = harvest.appearances,
                    metadata = metadata,
                    globalAlignment = globalAlignment
                )
            )
        }
    }
}
