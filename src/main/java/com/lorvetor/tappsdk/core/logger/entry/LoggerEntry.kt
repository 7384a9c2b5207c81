/*
 * Holds the serializable record sent for one log line and a companion-extension factory that
 * builds it from a LoggerLevel and caller-supplied context.
 */
package com.lorvetor.tappsdk.core.logger.entry

import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.core.logger.level.LoggerLevel
import kotlinx.serialization.Serializable

/**
 * stackTrace alone is nullable, defaulting to null when omitted.
 */
@Serializable
data class LoggerEntry(
    internal val tag: String,
    internal val level: String,
    internal val message: String,
    internal val timestamp: String,
    internal val deviceModel: String,

    internal val functionName: String,
    internal val operatingSystem: String,

    internal val playerIdentifier: String,
    internal val widgetIdentifier: String,

    internal val bundleIdentifier: String,
    internal val stackTrace: String? = null
)

/**
 * level is stored as its rawValue string; operatingSystem is taken from Foundation.model and
 * widgetIdentifier is fixed at N/A instead of coming from arguments.
 */
internal fun LoggerEntry.Companion.build(
    tag: String, level: LoggerLevel, message: String,
    playerID: String, function: String, timestamp: String,
    stackTrace: String?,
    deviceModel: String,
    bundleIdentifier: String
) = LoggerEntry(
    tag = tag,
    level = level.rawValue,
    message = message,
    timestamp = timestamp,
    deviceModel = deviceModel,

    functionName = function,
    operatingSystem = Foundation.model,

    playerIdentifier = playerID,
    widgetIdentifier = "N/A",

    bundleIdentifier = bundleIdentifier,
    stackTrace = stackTrace
)
