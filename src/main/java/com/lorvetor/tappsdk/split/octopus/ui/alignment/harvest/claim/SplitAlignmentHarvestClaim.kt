/*
 * Builds the claim widget for a harvest alignment as a full-size centered box whose inner box
 * holds a cropped claim image and the prize view. It reads the current day from the global
 * alignment, then that day's state, and attaches the claim action to the outer box only in the
 * collect state. The action receives the alignment uuid as its group id and the alignment extras
 * encoded as CBOR bytes.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.claim

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appearance
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.split.core.extensions.extras
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.octopus.actions.alignment.claim.SplitAlignmentClaimAction
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.claim.prize.SplitAlignmentHarvestClaimPrize
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue

internal fun SplitAlignmentHarvestClaim(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    shared: Shared?,
    globalAlignment: GlobalSplitAlignment
): ViewableOctopus {
    val current = globalAlignment.days.current(context)
    // The state is looked up for the day found just above, so that call has to come first; a null
    // state leaves the box without an action.
    val state = globalAlignment.states.current(current, context)

    return OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().apply {
        val groupID = globalAlignment.uuid
        // The extras are encoded on every build, even when no action ends up attached.
        val extras = cbor.encodeToByteArray(AlignmentExtras.serializer(), globalAlignment.extras(context))

        // The claim action is only wired up while the reward can be collected
        if (state?.rawValue == SplitAlignmentStateRawValue.Collect) {
            // The box's own view id and context are passed, so the claim action is bound to the
            // outer box.
            views.setOnAction(
                octViewId,
                id.value,
                groupID,
                extras,
                metadata,
                this.context,
                SplitAlignmentClaimAction::class
            )
        }

        child {
            OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().apply {
                child {
                    OctopusCropImage(context).bitmap(shared?.data?.claim)
                        .appearance(shared?.appearances?.claimImage, metadata)
                }

                // The prize view is added after the image, making it the inner box's second child.
                child(SplitAlignmentHarvestClaimPrize(shared, context, metadata, globalAlignment))
            }
        }
    }
}
