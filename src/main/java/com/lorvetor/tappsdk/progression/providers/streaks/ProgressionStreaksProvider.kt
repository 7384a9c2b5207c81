/*
 * Keeps the locally stored streaks and their version number in step with the streak service. fetch
 * sends the stored version and the metadata id to the service, then clears both stores, saves the
 * returned version and streaks, and reports Reset. If the request or the rewrite throws anything
 * other than cancellation, it falls back to load. load reports the stored streaks as Update, or as
 * Error with null when nothing is stored. id, service and session are read from the shared
 * progression metadata on every access, so they reflect whatever was last written there.
 */
package com.lorvetor.tappsdk.progression.providers.streaks

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService
import com.lorvetor.tappsdk.progression.core.security.streaks.SecureStreaks
import com.lorvetor.tappsdk.progression.core.security.streaks.version.SecureStreaksVersion
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.providers.session.models.ProgressionSession

internal class ProgressionStreaksProvider {

    // private
    private val secureStreaks = SecureStreaks()
    private val secureVersion = SecureStreaksVersion()

    // getters
    private val id: String? get() = progression.metadata.id
    private val service: StreakService? get() = progression.metadata.service
    internal val session: ProgressionSession get() = progression.metadata.session

    internal fun clear(context: Context) {
        secureStreaks.clear(context)
        secureVersion.clear(context)
    }

    internal fun get(context: Context): Streaks? = secureStreaks.load(context)

    internal fun load(context: Context): FetchStatus {
        secureStreaks.load(context).also { streaks ->
            return if (streaks == null) {
                FetchStatus.Error(streaks)
            } else {
                FetchStatus.Update(streaks)
            }
        }
    }

    internal suspend fun fetch(context: Context): FetchStatus {
        try {
            val response = request(context)
            // When the response or its streaks is null, version falls to 0, and the reset below
            // still runs, saving null streaks.
            val version = response?.streaks?.version ?: 0
            return try {
                reset(version, context, response?.streaks)
            } catch (ex: Throwable) {
                load(context)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return load(context)
        }
    }

    private fun save(version: Int, context: Context, streaks: Streaks?) {
        secureVersion.save(version, context)
        secureStreaks.save(streaks, context)
    }

    private suspend fun request(context: Context): StreakService.FetchByResponse? {
        val version = secureVersion.load(context)
        val service = service ?: return null
        // A null id becomes the text "null" through toString before it reaches the service.
        return service.fetchBy(id.toString(), version, context)
    }

    private fun reset(version: Int, context: Context, streaks: Streaks?): FetchStatus {
        // Both stores are wiped before the new pair is written, so the saved version and streaks
        // come from the same response.
        clear(context)
        save(version, context, streaks)
        return FetchStatus.Reset(streaks)
    }

    /**
     * Callers tell the source of the data apart by subtype; streaks may be null in Reset and is
     * always null in Error.
     */
    sealed class FetchStatus(val streaks: Streaks?) {
        class Reset(streaks: Streaks?) : FetchStatus(streaks)
        class Update(streaks: Streaks?) : FetchStatus(streaks)
        class Error(streaks: Streaks?) : FetchStatus(streaks)
    }
}
