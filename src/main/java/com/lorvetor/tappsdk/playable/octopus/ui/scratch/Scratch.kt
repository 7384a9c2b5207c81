/*
 * Assembles the scratch-card view for one day. It returns an empty component when there is no
 * scratch config or no asset for that day. Otherwise it nests the board and a reveal box holding
 * the shape and prize inside an animation box. It then adds tutorial, unavailable and claim
 * overlays in that order, depending on the playable states. The shape, prize and animation box all
 * take the path from the scratch service.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.core.services.scratch.scratchService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.board.ScratchBoard
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.boxs.animation.ScratchAnimationBox
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.boxs.reveal.ScratchRevealBox
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.claim.ScratchClaim
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.reveal.prize.ScratchRevealPrize
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.reveal.shape.ScratchRevealShape
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.tutorial.ScratchTutorial
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.unavailable.ScratchUnavailable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal fun Scratch(id: OctopusId, context: Context, metadata: OctopusMetadata, currentDay: Int, widgetConfig: WidgetConfig?, clazz: Class<out PlayableAppWidget>): ViewableOctopus? {
    // A null widgetConfig or a missing scratch section both end here, so widgetConfig is non-null
    // below.
    val scratch = widgetConfig?.scratch ?: return EmptyOctopus()
    // Assets are looked up by day, so a currentDay with no entry in dataAssets, such as day 3 in a
    // map keyed only by 1 and 2, yields an empty component.
    val asset = scratch.dataAssets[currentDay] ?: return EmptyOctopus()
    val animations = scratch.animations
    val appearances = scratch.appearances
    val service = scratchService()

    val countdown = service.countdown
    val path = service.animations.path
    // A missing unavailable state counts as available.
    val unavailable = playable.states.unavailable(context)?.isActive ?: false

    return ScratchAnimationBox(id, currentDay, context, scratch, metadata, path) {
        child(ScratchBoard(asset, context, metadata, appearances))
        child(ScratchRevealBox(scratch, context, metadata) {
            // The shape and prize get path.path, while the animation box gets the whole path
            // object.
            child(ScratchRevealShape(currentDay, path.path, asset, context, metadata, animations))
            child(ScratchRevealPrize(currentDay, path.path, asset, context, metadata, appearances))
        })

        // The tutorial needs both the Start state for currentDay and the widget not being
        // unavailable.
        if (playable.states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Start && !unavailable) {
            child(ScratchTutorial(id, currentDay, asset, context, metadata, appearances))
        }

        // Unavailability is checked again here; a null state adds no overlay.
        if (playable.states.unavailable(context)?.isActive == true) {
            child(ScratchUnavailable(id, widgetConfig.fonts, widgetConfig.shared, asset, countdown, context, appearances, metadata))
        }

        // This check does not exclude the unavailable case, so a Collect state can add the claim
        // overlay alongside the unavailable one.
        if (playable.states.current(currentDay, context)?.rawValue == PlayableStateRawValue.Collect) {
            child(ScratchClaim(id, context, metadata, currentDay, widgetConfig))
        }
    }
}
