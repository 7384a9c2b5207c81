/*
 * Runs one scratch-reveal play for a widget. It resolves a prize, renders the widget content, then
 * drives a path animation whose progress callback redraws two bitmaps along the growing path: the
 * prize image and a color fill. Both bitmaps are pushed into the scene graph and the widget is
 * updated. When the animation finishes, the playable state advances. If no prize can be resolved,
 * the widget is reset to loading and its state is set back to Start.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.scratch.path

import android.content.Context
import android.graphics.Path

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.views
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.sceneGraph
import com.lorvetor.tappsdk.playable.core.services.scratch.ScratchService
import com.lorvetor.tappsdk.playable.core.services.scratch.scratchService
import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.ScratchServicePathAnimation
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.octopus.executes.scratch.any.ExecutableScratch
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealprize.ScratchRevealPrizeImage
import com.lorvetor.tappsdk.playable.octopus.ui.scratch.components.images.revealshape.ScratchRevealShapeImage
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.CollectScratchPrize
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

/**
 * Executes the path-based scratch flavor; the scratch service and its path animation are looked up
 * on every access rather than held as fields.
 */
internal class ScratchPathExecute: ExecutableScratch() {

    // Properties
    internal val path: Path
        get() = this.animation.path
    /**
     * Calls scratchService() on each read, so every use goes through whatever that function
     * returns at that moment.
     */
    private val service: ScratchService
        get() = scratchService()
    /**
     * Path animation from the service; its path is what the progress callback draws with, so the
     * callback reads the path again on every frame.
     */
    private val animation: ScratchServicePathAnimation
        get() = this.service.animations.path

    /**
     * A prize is needed before anything is drawn. If none resolves, the error path runs instead.
     * If the prize asset yields no bitmap, the method returns after content has been provided,
     * without animating.
     */
    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        scratch: Scratch,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    ) {

        // -----------------------------------------------------------------------------------------
        // Metadata
        // -----------------------------------------------------------------------------------------

        // Get Preview Prize
        var previewPrize = playable
            .collect
            .securePrize
            .load(context) as? CollectScratchPrize
        // Falls back to a random prize when the secure load returns nothing or returns something
        // that is not a CollectScratchPrize, since the as? cast turns that into null.
        if (previewPrize == null) previewPrize = playable
            .collect
            .randomPrize(scratch, context)

        // Check prize
        val prize = previewPrize
            ?: return this.error(day, context, playableWidget)

        // Update widget
        playableWidget
            .provideContent(metadata, context, id)

        // Get scratch asset
        val scratchAsset = scratch
            .dataAssets
            .get(day)

        // Create prize
        val prizeImage = prize
            .prize
            .asset
            ?.toBitmap() ?: return

        // Appearance settings handed to the prize bitmap builder on every progress frame.
        val prizeOptions = scratch
            .appearances
            .scratchPrize

        // Converted to Long because animate takes its duration as a Long.
        val duration = scratch
            .animations
            .scratchDuration
            .toLong()

        // Color reveal
        val colorScrReveal = scratch
            .animations
            .color(day)
            ?.toColor() ?: Color.Transparent
        // Converted once to an ARGB int so each frame's color builder reuses it; the Transparent
        // fallback gives 0.
        val colorInt = colorScrReveal.toArgb()

        // Anim properties
        val divider = 16f

        // Screen density from the metadata; it scales both the stroke divisor and the bitmap size
        // below.
        val density = metadata
            .density
        // Density times 16, passed to both scratch builders; at density 2.0 this is 32.
        val divideDensity = density * divider
        // Bitmap width of 120 density units, truncated by toInt: density 2.625 gives 315.
        val widthDensity = (120 * metadata.density).toInt()
        // Bitmap height of 125 density units: density 2.625 gives 328.125, truncated to 328.
        val heightDensity = (125 * metadata.density).toInt()

        // -----------------------------------------------------------------------------------------
        // Animate
        // -----------------------------------------------------------------------------------------

        this.animation
            .newSession(
                size = scratch.animations.scratchSize,
                density = metadata.density
            ).animate(
                duration = duration,
                onProgress = {

                    // Create prize
                    val bitmapPrprize = scratchAsset
                        ?.scratchPrize(divideDensity)
                        ?.build(
                            path = this@ScratchPathExecute.path,
                            prize = prizeImage,
                            width = widthDensity,
                            height = heightDensity,
                            metadata = metadata,
                            appearance = prizeOptions
                        )

                    // Create color
                    val bitmapColor = scratchAsset
                        ?.scratchColor(divideDensity)
                        ?.build(
                            path = this@ScratchPathExecute.path,
                            color = colorInt,
                            width = widthDensity,
                            height = heightDensity
                        )

                    // Update scene graph
                    val views = playableWidget
                        .views()
                    val graph = views
                        ?.sceneGraph()

                    // Prize bitmap
                    graph?.view<ScratchRevealPrizeImage>("scratchRevealPrizeImage")
                        ?.bitmap(bitmapPrprize)

                    // Color bitmap
                    graph?.view<ScratchRevealShapeImage>("scratchRevealShapeImage")
                        ?.bitmap(bitmapColor)

                    // Update
                    playableWidget
                        .update(context, views)

                },
                onFinish = {

                    // Next
                    playable
                        .states
                        .next(day, context)

                    // Update widget
                    playableWidget.update(context)

                }
            )

    }

    /**
     * Recovery used when no prize resolves. It marks the definition as Loading, redraws a fresh
     * widget instance, resets the day's state to Start, and finally syncs the current widget.
     */
    private suspend fun error(
        day: Int,
        context: Context,
        playableWidget: PlayableAppWidget
    ) {

        // Update state
        playable.definition
        // The runtime class is captured so that a new instance can be created by init() and
        // updated, separate from the instance passed in.
        val widgetClass = playableWidget.javaClass
        // A new Loading definition is created for each call.
        val state = PlayableDefinition.Loading()
        // Stored before the fresh instance updates, so that update runs with the Loading
        // definition already in place.
        updateStateDefinition(context, state)

        // Update a fresh widget instance
        (widgetClass.init() as OctopusAppWidgetUpdate)
            .update(context)

        // Update state to start
        playable
            .states
            .update(day, context, PlayableStateRawValue.Start)

        // Sync widget
        playableWidget.sync(context) { data() }

    }

}
