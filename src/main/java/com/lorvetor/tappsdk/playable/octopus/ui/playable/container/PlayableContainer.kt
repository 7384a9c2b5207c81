/*
 * Builds a transparent centered box whose size keeps the aspect ratio of `metadata.constant` while
 * fitting inside the available `metadata.width` and `metadata.height`, then fills it according to
 * the current playable state. The fitted size goes into a reflected metadata, and that metadata,
 * not the original, is what the background callback and `PlayableRow` receive. While the state is
 * Loading only the loading callback runs. When it is Available, the background callback runs first
 * and the row holding content, effects and material is attached after it. When the metadata size
 * has zero width, nothing is built and null is returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.container

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.playable.octopus.ui.playable.row.PlayableRow
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.models.available.PlayableAvailable

import kotlin.math.min

internal fun PlayableContainer(
    context: Context,
    metadata: OctopusMetadata,
    loading: OctopusCenterBox.() -> Unit,
    content: OctopusCenterBox.(
        available: PlayableAvailable,
        metadata: OctopusMetadata,
    ) -> Unit,
    effects: OctopusCenterBox.(
        available: PlayableAvailable,
        metadata: OctopusMetadata,
    ) -> Unit,
    material: OctopusCenterBox.(
        available: PlayableAvailable,
        metadata: OctopusMetadata,
    ) -> Unit,
    background: OctopusCenterBox.(
        available: PlayableAvailable,
        metadata: OctopusMetadata,
    ) -> Unit,
): OctopusCenterBox? {
    // With zero width no box is created, so callers must handle a null result.
    if (metadata.size.width == Float.zero) return null

    val resizeWidth = metadata.width
    val resizeHeight = metadata.height
    val scale = metadata.constant

    // Picking the smaller scale factor keeps the reference aspect ratio. For example, 400x300
    // available and a 200x100 constant give min(3, 2) = 2, so the fitted size is 400x200.
    val ratio = min(
        resizeHeight / scale.height,
        resizeWidth / scale.width,
    )

    // Each side is capped at the available space, and the result becomes the metadata used for
    // sizing and for every callback below.
    val reflectMetadata = metadata.reflection(
        width = min(
            resizeWidth,
            scale.width * ratio,
        ),
        height = min(
            resizeHeight,
            scale.height * ratio
        )
    )

    val gridBox = OctopusCenterBox(context)
        .background(Color.Transparent)
        .width(OctopusDP(reflectMetadata.size.width))
        .height(OctopusDP(reflectMetadata.size.height))

    val stateDefinition = currentStateDefinition(context)

    // Only Loading and Available are handled here, and in both cases the same box is returned.
    when (stateDefinition) {
        is PlayableDefinition.Loading -> loading(gridBox)
        is PlayableDefinition.Available -> {
            // Runs before the row is attached and gets the fitted metadata, not the original.
            background(gridBox, stateDefinition, reflectMetadata)

            gridBox.child(
                PlayableRow(
                    state = stateDefinition,
                    context = context,
                    metadata = reflectMetadata,
                    content = content,
                    effects = effects,
                    material = material
                )
            )
        }
    }

    return gridBox
}
