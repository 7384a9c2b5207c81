/*
 * Runs a widget alignment action by resolving its inputs and handing them to a subclass. The
 * incoming CBOR bytes are decoded into AlignmentExtras, the widget is cast to SplitAppWidget, and
 * the current split definition is read, in that order. Each failed step only logs under the "TAPP"
 * tag and returns. When the definition is available, the chosen side's widget config and global
 * alignment are passed to the abstract onAction that claim and update subclasses implement.
 */
package com.lorvetor.tappsdk.split.octopus.actions.alignment.any

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.executes.alignment.toSplit
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Subclasses implement only the six-argument onAction; the ActionableOctopus entry point below
 * fills in its arguments.
 */
internal abstract class ActionableSplitAlignment: ActionableOctopus {

    abstract suspend fun onAction(
        id: OctopusId,
        context: Context,
        alignment: Alignment,
        widgetConfig: WidgetConfig?,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment
    )

    private fun loading() {
        Log.e("TAPP", "ActionableSplitAlignment action failed current state is loading")
    }

    private fun failure(type: String) {
        Log.e("TAPP", "ActionableSplitAlignment action failed cast $type")
    }

    private suspend fun available(
        id: OctopusId,
        octopusAppWidget: SplitAppWidget,
        context: Context,
        definition: SplitDefinition.Available,
        extras: AlignmentExtras
    ) {
        // A null alignment in the extras logs and stops. Otherwise the side selects the matching
        // half of both sources, so Left pairs definition.left with split.left and Right pairs
        // definition.right with split.right.
        when (extras.alignment ?: return failure("extras alignment")) {
            Alignment.Left -> onAction(
                id,
                context,
                Alignment.Left,
                definition.left,
                octopusAppWidget,
                split.left
            )
            Alignment.Right -> onAction(
                id,
                context,
                Alignment.Right,
                definition.right,
                octopusAppWidget,
                split.right
            )
        }
    }

    override suspend fun onAction(
        widget: OctopusAppWidget,
        bytes: ByteArray?,
        context: Context,
        id: OctopusId
    ) {
        // Null bytes and any decoding exception both become null and end in a logged failure, so
        // nothing is thrown to the caller.
        val extras = try { bytes?.let { cbor.decodeFromByteArray(AlignmentExtras.serializer(), it) } } catch (e: Exception) { null } ?: return failure("alignment extras")
        val octopusAppWidget = widget.toSplit() ?: return failure("widget")

        // While the definition is still Loading, the action is logged and dropped, not queued or
        // retried.
        when (val def = split.definition.current(context)) {
            is SplitDefinition.Loading -> loading()
            is SplitDefinition.Available -> available(id, octopusAppWidget, context, def, extras)
        }
    }

}

/**
 * The as? cast returns null for any OctopusAppWidget that is not a SplitAppWidget, which onAction
 * treats as a failure.
 */
internal fun OctopusAppWidget.toSplit(): SplitAppWidget? = this as? SplitAppWidget
