/*
 * Base for actions that act on one side of a split widget. The final onExecute decodes CBOR
 * AlignmentExtras from the raw bytes, casts the widget to SplitAppWidget and reads the current
 * SplitDefinition. When that definition is Available, it passes the chosen side's config and
 * matching global side to the abstract onExecute. Each failed step logs under the TAPP tag and
 * returns without reaching subclass code.
 */
package com.lorvetor.tappsdk.split.octopus.executes.alignment

import android.content.Context
import android.util.Log

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal abstract class ExecutableSplitAlignment: ExecutableOctopus {
    private fun loading() { Log.e("TAPP", "ExecutableSplitAlignment action failed current state is loading") }
    private fun failure(type: String) { Log.e("TAPP", "ExecutableSplitAlignment action failed cast $type") }
    private suspend fun available(
        id: OctopusId,
        widget: SplitAppWidget,
        context: Context,
        state: SplitDefinition.Available,
        extras: AlignmentExtras,
    ) {

        val alignment = extras.alignment ?: return failure("extras alignment")

        // Left pairs state.left with split.left and Right pairs state.right with split.right, so
        // the config and the global state always describe the same side.
        when (alignment) {
            Alignment.Left -> onExecute(id, context, alignment, state.left, widget, split.left)
            Alignment.Right -> onExecute(id, context, alignment, state.right, widget, split.right)
        }
    }

    final override suspend fun onExecute(
        widget: OctopusAppWidget,
        bytes: ByteArray?,
        context: Context,
        id: OctopusId
    ) {
        bytes ?: return failure("alignment extras")
        // Any decode exception becomes null, so it shares one failure path with a null result.
        val extras = try {
            cbor.decodeFromByteArray(AlignmentExtras.serializer(), bytes)
        } catch (e: Exception) {
            null
        } ?: return failure("alignment extras")

        val widget = widget.toSplit() ?: return failure("widget")
        // A Loading definition only logs, so subclass code runs only once the definition is
        // Available.
        val definition = split.definition.current(context)

        when (definition) {
            is SplitDefinition.Loading -> loading()
            is SplitDefinition.Available -> available(id, widget, context, definition, extras)
        }
    }
    /**
     * The widgetConfig for the chosen side may be null here.
     */
    abstract suspend fun onExecute(
        id: OctopusId,
        context: Context,
        alignment: Alignment,
        widgetConfig: WidgetConfig?,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment,
    )
}
