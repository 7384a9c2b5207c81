/*
 * Checks the Logger's store-then-send path. Entries written with i and e go to
 * SplitSecureLoggerEntries, which keeps them in encrypted files under noBackupFilesDir. send hands
 * all stored entries as one batch to a LoggerService that is first set to fail and then to
 * succeed. A failed send must leave the entries stored; a successful one must clear them.
 */
package com.lorvetor.tappsdk.core.logger

import android.content.Context
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.split.core.security.SplitSecureLoggerEntries
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The After hook puts this default handler back, so a handler set during the test does not
     * leak into later tests.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    private class Service : LoggerService {
        var fail = false
        val batches = mutableListOf<List<LoggerEntry>>()
        override suspend fun send(entries: List<LoggerEntry>, context: Context) {
            batches += entries
            // The batch is recorded before the failure, so a failed attempt still shows what was
            // sent.
            if (fail) error("offline")
        }
    }

    private val global = object : OctopusWidgetLogger {
        override fun playerId(context: Context) = "player-1"
        override fun subscribe(context: Context) {}
    }

    @After fun restoreHandler() = Thread.setDefaultUncaughtExceptionHandler(handler)

    @Test
    fun entriesAreStoredEncryptedAndSentAsOneBatch() = runBlocking {
        val secure = SplitSecureLoggerEntries()
        val service = Service().apply { fail = true }
        val logger = Logger(global, secure, context, service)

        // join waits for the write job, so the store is complete before the files are read.
        logger.i("Tag", "first secret", "fn").join()
        logger.e("Tag", "second secret", "fn", IllegalStateException("boom")).join()

        // Stored only in encrypted form.
        val stored = context.noBackupFilesDir.walk().filter { it.isFile && it.name.endsWith(".bin") }.toList()
        assertTrue(stored.isNotEmpty())
        // ISO_8859_1 maps every byte to one char, so any plaintext "secret" in a file would show
        // up in the string.
        stored.forEach { assertFalse(String(it.readBytes(), Charsets.ISO_8859_1).contains("secret")) }
        assertEquals(listOf("first secret", "second secret"), secure.get(context)?.map { it.message })

        // A failed send keeps the entries for the next attempt.
        logger.send().join()
        assertEquals(2, secure.get(context)?.size)

        service.fail = false
        service.batches.clear()
        logger.send().join()
        assertEquals(1, service.batches.size)
        val batch = service.batches.single()
        assertEquals(listOf("first secret", "second secret"), batch.map { it.message })
        // playerIdentifier comes from the global logger's playerId.
        assertEquals("player-1", batch.first().playerIdentifier)
        assertTrue(batch[1].stackTrace!!.contains("boom"))
        // After a successful send the store is empty, and get returns null rather than an empty
        // list.
        assertNull(secure.get(context))
    }
}
