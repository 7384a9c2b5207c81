/*
 * Builds the harvest widget content for one day from the widget config and the global playable
 * states. Missing config, harvest section or day asset yields an EmptyOctopus. Otherwise a
 * HarvestWrapperBox is built for the day's state. The collect and claim views go into it only when
 * the day is in Start or Collect and the unavailable state is not active. When unavailable is
 * active, the unavailable view is appended afterwards instead.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.core.services.harvest.harvestService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.boxs.wrapper.HarvestWrapperBox
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.claim.HarvestClaim
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.collect.HarvestCollect
import com.lorvetor.tappsdk.playable.octopus.ui.harvest.unavailable.HarvestUnavailable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.states.GlobalPlayableWidgetStates
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

/**
 * Reads the state holder from the global playable object on every access instead of caching it.
 */
private val states: GlobalPlayableWidgetStates
    get() = playable.states

internal fun Harvest(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?,
    clazz: Class<out PlayableAppWidget>,
): ViewableOctopus? {
    // Each missing piece returns an EmptyOctopus, so the widget renders nothing instead of
    // failing.
    val currentWidgetConfig = widgetConfig
        ?: return EmptyOctopus()

    val harvest = currentWidgetConfig.harvest
        ?: return EmptyOctopus()
    // The asset lookup by currentDay may yield null; for example, a day with no asset entry ends
    // here.
    val dataAsset = harvest.dataAssets[currentDay]
        ?: return EmptyOctopus()

    // The day's state may be null and is passed to the wrapper as it is.
    val harvestState = states.current(currentDay, context)
    val harvestAppearances = harvest.appearances
    // The countdown is used only by the unavailable view.
    val harvestCountdownSeconds = harvestService().countdown

    // State flags are captured before the wrapper box is built
    val canStart = states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Start
    // A null state makes both flags false, so the builder block adds no children.
    val canCollect = states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Collect
    // A missing unavailable state counts as not active.
    val isUnavailable = playable.states.unavailable(context)?.isActive ?: false

    var harvestBox: OctopusBox<OctopusCenterBox> = HarvestWrapperBox(
        id = id,
        state = harvestState,
        harvest = harvest,
        context = context,
        metadata = metadata
    ) {
        // Collect and claim are added together, collect first, and only when the day can start or
        // collect while unavailable is inactive.
        if (canStart || canCollect) {
            if (!isUnavailable) {
                child(
                    HarvestCollect(
                        font = currentWidgetConfig.fonts,
                        asset = dataAsset,
                        context = context,
                        metadata = metadata,
                        appearances = harvestAppearances,
                    )
                )
                child(
                    HarvestClaim(
                        id = id,
                        context = context,
                        metadata = metadata,
                        currentDay = currentDay,
                        shared = currentWidgetConfig.shared
                    )
                )
            }
        }
    }

    // The unavailable state is read again here. The builder block skipped collect and claim under
    // the same condition, so this view normally joins a wrapper without them.
    if (states.unavailable(context)?.isActive ?: false) {
        // child returns the box, and it is reassigned so the returned value includes the appended
        // view.
        harvestBox = harvestBox.child(
            HarvestUnavailable(
                id = id,
                font = currentWidgetConfig.fonts,
                asset = dataAsset,
                service = harvestCountdownSeconds,
                context = context,
                appearances = harvestAppearances,
                metadata = metadata
            )
        )
    }

    return harvestBox
}
