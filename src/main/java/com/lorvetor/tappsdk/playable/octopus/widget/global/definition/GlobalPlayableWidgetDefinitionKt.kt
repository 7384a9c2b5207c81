/*
 * Lets callers that cannot suspend move a widget into the loading state by launching the work on a
 * shared background scope.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.definition

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SupervisorJob keeps one failed launch from cancelling the scope or its other jobs.
 */
@JvmField
internal val coroutine  = CoroutineScope(SupervisorJob() + Dispatchers.Default)

internal fun <W : OctopusAppWidget> GlobalPlayableWidgetDefinition.loadingScope(
    context: Context, cls: Class<out W>
) {
    // Returns at once; the state write and the widget refresh run later on Default, in that order,
    // so the state may not be set yet when this returns.
    coroutine.launch {
        updateStateDefinition(context, PlayableDefinition.Loading())
        cls.init().update(context)
    }
}
