/*
 * Declares a logger contract that resolves a player id per Context and exposes a subscribe step,
 * plus a delegate helper.
 */
package com.lorvetor.tappsdk.core.octopus.interfaces

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.delegates.OctopusWidgetLoggerDelegate
import kotlin.properties.ReadOnlyProperty

interface OctopusWidgetLogger {

    fun playerId(context: Context): String

    fun subscribe(context: Context)

}

/**
 * The delegate applies only to OctopusWidgetLogger implementations, and its value is a function
 * from Context to T.
 */
fun <T> octopusLogger(factory: (Context, OctopusWidgetLogger) -> T): ReadOnlyProperty<OctopusWidgetLogger, (Context) -> T> =
    OctopusWidgetLoggerDelegate(factory)
