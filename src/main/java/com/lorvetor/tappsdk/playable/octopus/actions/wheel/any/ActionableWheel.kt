/*
 * Narrows the general playable action to wheel widgets by checking its inputs before any wheel
 * logic runs. The final override pulls the wheel section from the widget config and the metadata
 * from the widget. If either is missing it logs and stops; otherwise it forwards everything to the
 * abstract overload, so subclasses only ever see non-null wheel, metadata and config.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.wheel.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.actions.playable.any.ActionablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget

internal abstract class ActionableWheel : ActionablePlayable() {

    abstract suspend fun onAction(
        id: OctopusId,
        day: Int,
        wheel: Wheel,
        context: Context,
        metadata: OctopusMetadata,
        widgetConfig: WidgetConfig,
        playableWidget: PlayableAppWidget,
    )

    final override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget,
    ) {
        // get wheel
        val wheel = widgetConfig?.wheel
        // A non-null wheel also proves widgetConfig is non-null, which is what lets it be passed
        // below as a plain WidgetConfig.
        if (wheel == null) {
            wheelFailure()
            return
        }

        // get metadata
        val metadata = (playableWidget as OctopusAppWidgetMetadata).metadata(context)
        // The widget must implement OctopusAppWidgetMetadata; otherwise the cast above throws
        // ClassCastException instead of reaching this logged null check.
        if (metadata == null) {
            metadataFailure()
            return
        }

        // observing action
        onAction(
            id = id,
            day = day,
            wheel = wheel,
            context = context,
            metadata = metadata,
            widgetConfig = widgetConfig,
            playableWidget = playableWidget,
        )
    }

    private fun wheelFailure() =
        Log.e("TAPP", "ActionableWheel action failed get config wheel")

    private fun metadataFailure() =
        Log.e("TAPP", "ActionableWheel action failed get playable widget metadata")

}
