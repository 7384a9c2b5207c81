/*
 * Declares a suspending callback a widget implementation can expose to run an execution step.
 */
package com.lorvetor.tappsdk.core.octopus.interfaces

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId

interface ExecutableOctopus {
    /**
     * bytes may be null, so implementations must cope with no payload.
     */
    suspend fun onExecute(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId)
}
