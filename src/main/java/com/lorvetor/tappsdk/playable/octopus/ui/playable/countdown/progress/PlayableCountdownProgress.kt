/*
 * Builds the outer capsule of a countdown progress bar and wraps the filled track made by
 * `PlayableCountdownProgressTrack` for `value`. Each optional appearance field falls back to a
 * default: white stroke, green progress, black fill and scale 1. The track gets the same
 * appearance and metadata, so both compute their size the same way.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.countdown.progress

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.capsule.OctopusCapsule
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.octopus.ui.playable.countdown.progress.track.PlayableCountdownProgressTrack

internal fun PlayableCountdownProgress(
    value: Float,
    context: Context,
    metadata: OctopusMetadata,
    appearance: Appearance?
): ViewableOctopus {
    val strokeColor: Color = appearance?.stroke ?: Color.White
    val progressColor = appearance?.progress ?: Color.Green
    val backgroundColor: Color = appearance?.background ?: Color.Black
    val scale = appearance?.scale ?: 1f

    // The configured size is multiplied by scale and `metadata.ratio`, so a width of 200 with
    // scale 1.5 and ratio 2 gives 600. Without an appearance size these stay null, and that null
    // is what the width and height setters receive.
    val width = appearance?.size?.width
        ?.let { it * scale * metadata.ratio }
    val height = appearance?.size?.height
        ?.let { it * scale * metadata.ratio }

    val track = PlayableCountdownProgressTrack(
        value, progressColor, context, metadata, appearance
    )

    return OctopusCapsule(context) { child(track) }
        .width(width?.let { OctopusDP(it) })
        .height(height?.let { OctopusDP(it) })
        .fillColor(backgroundColor)
        .strokeColor(strokeColor)
        .stroke(OctopusDP(metadata.ratio(2f)))
        .radius(OctopusDP(metadata.ratio(16f)))
}
