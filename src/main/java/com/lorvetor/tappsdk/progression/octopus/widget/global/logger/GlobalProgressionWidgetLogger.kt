/*
 * Reports progression widget and provider events through a Logger that octopusLogger builds from a
 * context. Each event method fixes a tag, message and function name and goes through i, which
 * records the entry and sends it straight away; w and e do the same at their levels. subscribe and
 * playerId satisfy OctopusWidgetLogger, the latter reading the id from progression.user.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.logger

import android.content.Context
import com.lorvetor.tappsdk.core.logger.Logger
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.core.octopus.interfaces.octopusLogger
import com.lorvetor.tappsdk.progression.core.network.logger.requests.progression
import com.lorvetor.tappsdk.progression.core.security.logger.entries.ProgressionSecureLoggerEntries
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

class GlobalProgressionWidgetLogger : OctopusWidgetLogger {

    /**
     * Holds a factory rather than a Logger: octopusLogger hands each build a context and a global
     * value, combined here with ProgressionSecureLoggerEntries and the progression LoggerService.
     */
    private val logger: ((Context) -> Logger) by octopusLogger { context, global ->
        Logger(
            global = global,
            secure = ProgressionSecureLoggerEntries(),
            context = context,
            service = LoggerService.progression()
        )
    }

    override fun subscribe(context: Context) {

        logger(context).subscribe()
    }

    override fun playerId(context: Context): String {

        return progression.user.playerId(context)
    }

    internal fun noDataAction(context: Context) {

        i(
            tag = "Widget No Data",
            message = "User tapped No Data action (reset + set loading)",
            function = "ProgressionNoDataAction.onAction",
            context = context
        )
    }

    internal fun receiverEnabled(context: Context) {

        i(
            tag = "Widget Receiver",
            message = "Receiver enabled (widget added)",
            function = "ProgressionAppWidgetReceiver.onEnabled",
            context = context
        )
    }

    internal fun receiverDisabled(context: Context) {

        i(
            tag = "Widget Receiver",
            message = "Receiver disabled (last widget removed)",
            function = "ProgressionAppWidgetReceiver.onDisabled",
            context = context
        )
    }

    internal fun receiverUpdate(context: Context) {

        i(
            tag = "Widget Receiver",
            message = "Receiver update triggered",
            function = "ProgressionAppWidgetReceiver.onUpdate",
            context = context
        )
    }

    internal fun providerRequest(streak: Streak?, language: String, context: Context) {

        // For a non-empty streak on day 3 with language "en", this gives "day = 3, language = en,
        // aboutToChurn=false" when not about to churn. A null or empty streak gives "null", so
        // language and the churn check are then skipped entirely.
        val streakInfo = if (streak != null && !streak.isEmpty) "day = ${streak.day}, language = ${language}, aboutToChurn=${progression.data.isAboutToChurn(context)}" else "null"

        i(
            tag = "Provider Request",
            message = "request(streak=${streakInfo})",
            function = "ProgressionProvider.request",
            context = context
        )
    }

    internal fun i(tag: String, message: String, function: String, context: Context) {

        logger(context).i(tag, message, function)
        // Sending right after recording flushes every entry on its own instead of batching; w and
        // e follow the same pattern.
        logger(context).send()
    }

    internal fun w(tag: String, message: String, function: String, context: Context) {

        logger(context).w(tag, message, function)
        logger(context).send()
    }

    /**
     * throwable may be null when an error is logged without an exception.
     */
    internal fun e(tag: String, message: String, function: String, throwable: Throwable?, context: Context) {

        logger(context).e(tag, message, function, throwable)
        logger(context).send()
    }
}
