/*
 * Links the generic playable action to wheel-specific actions. The sealed generic entry pulls the
 * wheel config and the widget metadata. If either is missing, it logs an error and stops.
 * Otherwise it forwards non-null values to the abstract wheel overload that subclasses implement.
 */
package com.lorvetor.tappsdk.playable.octopus.executes.wheel.any

import android.content.Context
import android.util.Log

import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.executes.playable.any.ExecutablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal abstract class ExecutableWheel : ExecutablePlayable() {

    /**
     * Each `?: return` inside the argument list exits this method through a failure logger. The
     * wheel is checked first, so a missing config never reaches the metadata lookup. A non-null
     * wheel also smart-casts widgetConfig to non-null.
     */
    final override suspend fun onExecute(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {
        onExecute(
            id, day,
            widgetConfig?.wheel ?: return wheelFailure(),
            context, playableWidget.metadata(context) ?: return metadataFailure(),
            widgetConfig,
            playableWidget
        )
    }

    /**
     * Wheel actions implement this and are only reached with a resolved wheel and metadata.
     */
    abstract suspend fun onExecute(
        id: OctopusId,
        day: Int,
        wheel: Wheel,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget
    )


    /**
     * Both failure paths only log under the TAPP tag, and the action ends without a result for the
     * caller.
     */
    private fun metadataFailure() {
        Log.e("TAPP", "ExecutableWheel action failed get playable widget metadata")
    }

    private fun wheelFailure() {
        Log.e("TAPP", "ExecutableWheel action failed get config wheel")
    }
}
