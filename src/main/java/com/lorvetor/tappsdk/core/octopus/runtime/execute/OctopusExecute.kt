package com.lorvetor.tappsdk.core.octopus.runtime.execute

import android.app.PendingIntent
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.executePending
import com.lorvetor.tappsdk.core.extensions.extraExecutePending
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata

/**
 * Asks the widget's receiver to run an execute while content is built: when [condition] holds,
 * [action] runs first, then the execute request built by [execution] is sent to
 * metadata's receiver, which hands it to the class's onExecute.
 */
fun OctopusExecute(
    metadata: OctopusMetadata,
    condition: () -> Boolean,
    action: () -> Unit = {},
    execution: () -> OctopusExecution
) {
    if (!condition()) return
    action()
    execution().run { send { execute.executePending(id.value, metadata, context) } }
}

/**
 * As [OctopusExecute], with the uuid and bytes of an [OctopusExtraExecution].
 */
fun OctopusExtraExecute(
    metadata: OctopusMetadata,
    condition: () -> Boolean,
    action: () -> Unit = {},
    execution: () -> OctopusExtraExecution
) {
    if (!condition()) return
    action()
    execution().run { send { execute.extraExecutePending(id.value, uuid, node, metadata, context) } }
}

/**
 * A request that can't be sent is logged, like a click that can't be set.
 */
private fun send(pending: () -> PendingIntent) {
    try {
        pending().send()
    } catch (_: Throwable) {
        Log.d("Tapp Info", "execute request issue (no widget id)")
    }
}
