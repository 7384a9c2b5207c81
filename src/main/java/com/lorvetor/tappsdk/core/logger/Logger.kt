/*
 * Records log entries into secure storage and uploads the stored entries to a server. Each logging
 * method launches a coroutine on an IO scope. That coroutine takes a shared mutex, builds an entry
 * from the tag, level, message, player id, device model, timestamp and optional stack trace, and
 * appends it through SecureLoggerEntries. send, which also runs once at construction, takes the
 * same mutex to read the stored entries, post them through LoggerService and delete them only
 * after the post succeeds. eAwait writes an error entry through blocking rather than launching on
 * the scope.
 */
package com.lorvetor.tappsdk.core.logger

import android.content.Context
import android.util.Log
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.core.global.blocking
import com.lorvetor.tappsdk.core.logger.crash.LoggerCrash
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.logger.entry.build
import com.lorvetor.tappsdk.core.logger.level.LoggerLevel
import com.lorvetor.tappsdk.core.logger.secure.SecureLoggerEntries
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Logger constructor(private var global: OctopusWidgetLogger,
                         private val secure: SecureLoggerEntries,
                         private var context: Context,
                         private val service: LoggerService) {

    /**
     * Shared by every append and by the whole read, send and remove sequence, so no append can run
     * between reading the stored entries and removing them.
     */
    private val mutex = Mutex()
    /**
     * SupervisorJob keeps one failed logging coroutine from cancelling the scope and every later
     * launch. Dispatchers.IO suits the storage and network work done here.
     */
    private val coroutine = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var crash = LoggerCrash(this).subscribe()

    /**
     * Read anew on each access, so an entry carries the time log runs inside the lock, not the
     * time i, w, a or e was called.
     */
    private val timestamp get() = Date().timestamp()

    init {
        // Starts an upload of whatever storage already holds as soon as the logger is constructed.
        send()
    }

    internal fun send(): Job = coroutine.launch {
        // Uses the logger's own context property, passed down so sendAll does not read the field
        // itself.
        mutex.withLock { sendAll(context) }
    }

    // log info - user actions, etc.
    internal fun i(tag: String, message: String, function: String): Job = coroutine.launch {
        // The player id is fetched inside the lock when the coroutine runs, not when i is called.
        mutex.withLock {
            log(
                tag,
                LoggerLevel.Info(),
                message,
                global.playerId(context),
                function,
                null,
                context
            )
        }
    }

    // log warning - any optional problem, etc.
    internal fun w(tag: String, message: String, function: String): Job = coroutine.launch {
        mutex.withLock {
            log(
                tag,
                LoggerLevel.Warning(),
                message,
                global.playerId(context),
                function,
                null,
                context
            )
        }
    }

    // log event
    internal fun a(tag: String, message: String, function: String): Job = coroutine.launch {
        mutex.withLock {
            log(
                tag,
                LoggerLevel.Analytics(),
                message,
                global.playerId(context),
                function,
                null,
                context
            )
        }
    }

    // log error - any critical problem, etc.
    internal fun e(tag: String, message: String, function: String, throwable: Throwable?): Job =
        coroutine.launch {
            // Only the error variants forward a throwable. Info, warning and analytics pass null,
            // so their entries get no stack trace.
            mutex.withLock {
                log(
                    tag,
                    LoggerLevel.Error(),
                    message,
                    global.playerId(context),
                    function,
                    throwable,
                    context
                )
            }
        }

    // log error - any critical problem, etc.
    internal fun eAwait(tag: String, message: String, function: String, throwable: Throwable?): Unit =
        blocking {
            // Waits on the same mutex, so it queues behind any in-progress upload or pending log
            // coroutine that holds the lock.
            mutex.withLock {
                // log critical problem - blocking
                log(
                    tag,
                    LoggerLevel.Error(),
                    message,
                    global.playerId(context),
                    function,
                    throwable,
                    context
                )
            }
        } ?: Unit

    // send data to server
    private suspend fun sendAll(context: Context) {
        // A null result means nothing is stored, and the network call is skipped.
        val entries = secure.get(context) ?: return

        // A failed send returns early, so the entries stay stored for the next send.
        try {
            // log entries to server
            service.send(entries, context)
        } catch (throwable: Throwable) {
            // when sending fails or no internet connection - keep entries for the next attempt

            return
        }

        // Reached only after service.send returns normally, so stored entries are deleted only
        // once they have been posted.
        try {
            // after successfully sending - the entries are removed locally
            secure.remove(context)
        } catch (throwable: Throwable) {
            // error removing entries

            return
        }
    }

    private fun log(
        tag: String,
        level: LoggerLevel,
        message: String,
        playerID: String,
        function: String,
        throwable: Throwable?,
        context: Context
    ) {
        // Stays null when throwable is null. Otherwise it holds the full trace text from
        // android.util.Log.
        val stackTrace = throwable?.let { Log.getStackTraceString(it) }
        // Resolved per entry from the context passed in, alongside context.packageName below.
        val deviceModel = Foundation.deviceModel(context)

        // build logger entries
        val entry =
            LoggerEntry.build(
                tag,
                level,
                message,
                playerID,
                function,
                timestamp,
                stackTrace,
                deviceModel,
                context.packageName
            )

        // append entry to json
        secure.append(entry, context)
    }

    internal fun subscribe() {}
}
