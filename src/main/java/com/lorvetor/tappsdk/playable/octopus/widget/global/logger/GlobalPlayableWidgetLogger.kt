/*
 * Sends widget log entries through a Logger that octopusLogger builds from a context, the playable
 * secure entries and the playable LoggerService. Each of the four level methods writes one entry
 * and then calls send at once, so entries go out one by one rather than in a batch. subscribe and
 * playerId fulfil the OctopusWidgetLogger contract, and playerId reads the id from the
 * package-level playable user.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.logger

import android.content.Context

import com.lorvetor.tappsdk.core.logger.Logger
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.core.octopus.interfaces.octopusLogger
import com.lorvetor.tappsdk.playable.core.network.logger.requests.playable
import com.lorvetor.tappsdk.playable.core.security.logger.entries.PlayableSecureLoggerEntries
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

class GlobalPlayableWidgetLogger : OctopusWidgetLogger {

    /**
     * The factory receives the context and a global value from octopusLogger and passes both to
     * Logger; whether the Logger is reused between calls is decided by octopusLogger.
     */
    private val logger: (Context) -> Logger by octopusLogger { context, global ->
        Logger(
            global,
            PlayableSecureLoggerEntries(),
            context,
            LoggerService.playable()
        )
    }

    override fun subscribe(context: Context) = logger(context).subscribe()

    /**
     * Delegates to the user held by the package-level playable object.
     */
    override fun playerId(context: Context): String = playable.user.playerId(context)

    internal fun a(
        tag: String,
        message: String,
        function: String,
        context: Context
    ) {
        logger(context).a(tag, message, function)
        // Calling send right after the entry dispatches it without waiting for a later call.
        logger(context).send()
    }

    internal fun i(
        tag: String,
        message: String,
        function: String,
        context: Context
    ) {
        logger(context).i(tag, message, function)
        logger(context).send()
    }

    internal fun w(
        tag: String,
        message: String,
        function: String,
        context: Context
    ) {
        logger(context).w(tag, message, function)
        logger(context).send()
    }

    internal fun e(
        tag: String,
        message: String,
        function: String,
        cause: Throwable?,
        context: Context
    ) {
        logger(context).e(tag, message, function, cause)
        // cause may be null and is passed to e unchanged.
        logger(context).send()
    }
}
