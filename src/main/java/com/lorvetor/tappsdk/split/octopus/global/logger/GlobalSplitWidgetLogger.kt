package com.lorvetor.tappsdk.split.octopus.global.logger

import android.content.Context
import com.lorvetor.tappsdk.core.logger.Logger
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.core.octopus.interfaces.octopusLogger
import com.lorvetor.tappsdk.split.core.network.logger.requests.split
import com.lorvetor.tappsdk.split.core.security.SplitSecureLoggerEntries
import com.lorvetor.tappsdk.split.octopus.global.split

/**
 * Each method writes one entry and then sends right away, so entries are not held back for a later
 * batch.
 */
internal class GlobalSplitWidgetLogger : OctopusWidgetLogger {

    /** Provides the [Logger] for a [Context] */
    private val logger by octopusLogger { context, global ->
        Logger(
                global = global,
                secure = SplitSecureLoggerEntries(),
                context = context,
                service = LoggerService.split()
        )
    }

    /**
     * Subscribe the [Logger] to begin logging
     * @param context [Context]
     */
    override fun subscribe(context: Context) {
        logger(context).subscribe()
    }

    /**
     * The id of the current player
     * @param context [Context]
     */
    override fun playerId(context: Context): String {
        // The id comes from split.player, not from this logger's state.
        return split.player.id(context)
    }

    /**
     * Log [message] at the `a` level and send the logs. [tag] exists to list where this log came from.
     * @param message [String]
     * @param tag [String] String e.g. (ClassComponent)
     * @param function [String]
     * @param context [Context]
     */
    internal fun a(tag: String, message: String, function: String, context: Context) {
        // The logger is looked up from the context for each call. Both calls must use the same
        // context so the entry is written to the logger that sends it.
        logger(context).a(tag, message, function)
        logger(context).send()
    }

    /**
     * Log information [message] and send the logs.
     * @param message [String]
     * @param tag [String] String e.g. (ClassComponent)
     * @param function [String]
     * @param context [Context]
     */
    internal fun i(tag: String, message: String, function: String, context: Context) {
        logger(context).i(tag, message, function)
        logger(context).send()
    }

    /**
     * Log warning [message] and send the logs.
     * @param message [String]
     * @param tag [String] String e.g. (ClassComponent)
     * @param function [String]
     * @param context [Context]
     */
    internal fun w(tag: String, message: String, function: String, context: Context) {
        logger(context).w(tag, message, function)
        logger(context).send()
    }

    /**
     * Log error [message] and send the logs.
     * @param message [String]
     * @param tag [String] String e.g. (ClassComponent)
     * @param function [String]
     * @param context [Context]
     */
    internal fun e(tag: String, message: String, function: String, throwable: Throwable?, context: Context) {
        // A null throwable logs only the message and function.
        logger(context).e(tag, message, function, throwable)
        logger(context).send()
    }

}
