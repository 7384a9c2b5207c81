/*
 * Builds a square harvest cell whose outer and inner centered boxes are both sized to
 * metadata.cube, with the caller's content inside the inner one. Before any view is built, it
 * makes sure a prize is stored, picking a random one from harvest only when none exists yet. It
 * then registers HarvestStateExecute for this id, gated on the state being Start or
 * PerformAndCollect.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.harvest.boxs.wrapper

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.octopus.executes.harvest.state.HarvestStateExecute
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.state.PlayableState

internal fun HarvestWrapperBox(
    id: OctopusId,
    state: PlayableState?,
    harvest: Harvest,
    context: Context,
    metadata: OctopusMetadata,
    content : OctopusCenterBox.() -> Unit
): OctopusCenterBox {
    // Only picks a prize when none is stored, so rebuilding the cell keeps the prize already
    // chosen.
    if (playable.collect.prize(context) == null) {
        playable.collect.randomPrize(harvest, context)
    }

    OctopusExecute(
        metadata,
        {
            // A null state makes both comparisons false, so no state execution runs without a
            // state.
            state?.rawValue == PlayableStateRawValue.Start ||
                    state?.rawValue == PlayableStateRawValue.PerformAndCollect
        }
    ) {
        OctopusExecution(id, context, HarvestStateExecute::class)
    }

    val box = OctopusCenterBox(
        context = context
    )
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))

    // The caller's content is applied to this inner box, so the outer box holds only the sizing
    // and the single inner child.
    val inner = OctopusCenterBox(
        context = context,
    ).apply(content)
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))

    // Attach the inner box to the outer one, both in the node tree and in the remote views
    box.node.child(inner.node)
    box.views.child(box.octViewId, inner.views)
    return box
}
