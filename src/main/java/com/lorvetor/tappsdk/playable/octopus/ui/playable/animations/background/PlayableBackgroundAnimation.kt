/*
 * Builds the widget's animated background for one day. It picks that day's asset and sizes an
 * image to the first animation frame scaled to fill the widget. It then places that image inside a
 * wrapper box that starts or stops the shared background animation service.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.animations.background

import android.content.Context
import android.util.SizeF

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.scaledToFill
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.core.services.playable.playableService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.ui.components.playable.images.background.animation.PlayableBackgroundAnimationImage
import com.lorvetor.tappsdk.playable.octopus.ui.playable.animations.background.wrapper.PlayableBackgroundAnimationWrapperBox

internal fun PlayableBackgroundAnimation(
    id: OctopusId,
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    widgetConfig: WidgetConfig?
): ViewableOctopus {

    // Null when there is no config; every later lookup then falls through the null chain, leaving
    // gifable null and size equal to the widget size.
    val source = widgetConfig?.asset(currentDay)

    // Size of the first frame scaled to fill the widget, falling back to the widget size
    val scaled = source?.backgroundAnimation?.first
        ?.scaledToFill(metadata.size.width, metadata.size.height)

    // Width and height fall back together, since scaled is either wholly present or null.
    val size = SizeF(
        scaled?.width ?: metadata.size.width,
        (scaled ?: metadata.size).height
    )

    val service = playableService()
    val gifable = source?.backgroundAnimation
    // The service's background animation is shared state: the wrapper below starts or cancels it,
    // and the image reads its current bitmap.
    val animation = service.animations.background

    return PlayableBackgroundAnimationWrapperBox(
        id,
        currentDay,
        context,
        gifable,
        metadata,
        animation
    ) {
        // This content runs after the wrapper has started or cancelled the animation, so the image
        // shows whatever bitmap the animation holds at that point.
        val view = PlayableBackgroundAnimationImage(context)
            .bitmap(animation.current)
            .width(OctopusDP(size.width))
            .height(OctopusDP(size.height))

        // The image is linked twice: its node into the box's node tree and its views under the
        // box's octViewId.
        node.child(view.node)
        views.child(octViewId, view.views)
    }

}
