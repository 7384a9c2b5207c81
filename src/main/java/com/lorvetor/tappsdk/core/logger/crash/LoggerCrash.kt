/*
 * After subscribe, each uncaught exception is logged under tag Crashlytics, flushed with send,
 * then handed to the default handler captured when this object was built.
 */
package com.lorvetor.tappsdk.core.logger.crash

import com.lorvetor.tappsdk.core.extensions.unknown
import com.lorvetor.tappsdk.core.logger.Logger

internal class LoggerCrash(
    private val logger: Logger,
    private val delegate: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
) : Thread.UncaughtExceptionHandler {

    internal fun subscribe(): LoggerCrash = apply {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val element = e.stackTrace.firstOrNull()
        val message = e.message ?: String.unknown
        val function = element?.methodName ?: String.unknown

        // Failures here are swallowed so the captured handler still receives the original
        // throwable.
        runCatching {
            logger.eAwait("Crashlytics", message, function, e)
            logger.send()
        }

        delegate?.uncaughtException(t, e)
    }
}
