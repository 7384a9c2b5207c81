/*
 * Playable action for the background animation. Using the day and config passed down by
 * ExecutablePlayable, it looks up that day's asset and takes its background animation Gifable. The
 * service and animation properties are getters, so each access calls playableService() again
 * instead of keeping a reference.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.playable.background

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.playable.core.services.playable.PlayableService
import com.lorvetor.tappsdk.playable.core.services.playable.playableService
import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.PlayableServiceBackgroundAnimation
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource
import com.lorvetor.tappsdk.playable.octopus.executes.playable.any.ExecutablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal class PlayableBackgroundAnimationExecute : ExecutablePlayable() {

    private val service: PlayableService get() = playableService()

    private val animation: PlayableServiceBackgroundAnimation get() = service.animations.background

    override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {

        // A null config gives a null asset, and the chain below then stays null instead of
        // throwing.
        val asset: WidgetAssetSource<Bitmap, Gifable>? = widgetConfig?.asset(day)

        val backgroundAnimation: Gifable? = asset?.backgroundAnimation
    }
}
