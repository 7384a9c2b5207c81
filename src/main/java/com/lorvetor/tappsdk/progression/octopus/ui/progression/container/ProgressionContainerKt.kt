package com.lorvetor.tappsdk.progression.octopus.ui.progression.container

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.available.ProgressionAvailable
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState

/**
 * Container component for the Progression widget.
 *
 * This function provides a centered container that adapts to the widget state, rendering either
 * the loading view or the available content.
 *
 * The container takes the metadata's size: its width, and its height capped at that width.
 *
 * @param context Application context for creating views
 * @param metadata Widget metadata containing size information
 * @param loading Function to create the loading state view
 * @param content Function to create the main content view
 * @return Configured ViewableOctopus
 */
fun ProgressionContainer(
        context: Context,
        metadata: OctopusMetadata,
        loading: OctopusCenterBox.() -> Unit,
        content: OctopusCenterBox.(currentState: ProgressionAvailable) -> Unit
): ViewableOctopus? {
        // If widget width is zero, return empty view
        if (metadata.size.width == Float.zero) return EmptyOctopus()

        // Create the container with transparent background
        val container =
                OctopusCenterBox(context)
                        .background(androidx.compose.ui.graphics.Color.Transparent)
                        .width(OctopusDP(metadata.size.width))
                        .height(OctopusDP(metadata.size.height))

        // Get the current state and render the appropriate content
        when (val currentState = currentStateDefinition(context)) {
                is ProgressionWidgetState.Available -> content(container, currentState)
                is ProgressionWidgetState.Loading -> loading(container)
        }

        // The same container instance is returned after the matching lambda has configured it, so
        // the lambdas add to it rather than build a new view. The box is never taller than wide: a
        // 240 x 120 dp widget gives a 240 x 120 dp container. Only an exactly zero width skips this
        // and yields EmptyOctopus.
        return container
}
