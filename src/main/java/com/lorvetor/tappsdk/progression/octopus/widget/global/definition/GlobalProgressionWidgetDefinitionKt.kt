/*
 * Lets non-suspending code start the loading transition. loadingScope runs the same steps as the
 * Class-taking loading: it stores the Loading state, then redraws the widget. It does this on a
 * shared background scope and returns at once.
 */
@file:JvmName("GlobalProgressionWidgetDefinitionKt")

package com.lorvetor.tappsdk.progression.octopus.widget.global.definition

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Shared by every launch here and never cancelled in this code; SupervisorJob keeps one failed
 * launch from cancelling the others.
 */
val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.Default)

fun <W : OctopusAppWidget> GlobalProgressionWidgetDefinition.loadingScope(
    context: Context,
    cls: Class<out W>
) {

    // Fire-and-forget: no Job is returned, so callers cannot wait for or order themselves after
    // this update.
    coroutine.launch {

        updateStateDefinition(context, ProgressionWidgetState.Loading())

        cls.init().update(context)
    }
}
