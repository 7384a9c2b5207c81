/*
 * Fetches one streak by id and version over HTTP: it builds a GET request for the streak endpoint
 * carrying the widget API header, runs it through a session and decodes the body as Streaks,
 * turning IO failures into HTTPError.
 */
package com.lorvetor.tappsdk.progression.core.services.streak.requests

import android.content.Context
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import com.lorvetor.tappsdk.progression.core.environment.xWidgetApi
import com.lorvetor.tappsdk.progression.core.services.streak.StreakService
import com.lorvetor.tappsdk.progression.core.services.streak.endpoints.StreakEndpoint
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

/**
 * The header getter reads ProgressionEnvironment on every access, so each fetch uses the current
 * value.
 */
internal class StreakRequestsService : StreakService {

    // MARK: - Vars
    private val xWidgetApi: HTTPHeader
        get() = ProgressionEnvironment.xWidgetApi

    // MARK: - Actions
    override suspend fun fetchBy(
        id: String, version: Int, context: Context
    ): StreakService.FetchByResponse {
        return try {
            val request = request(
                StreakEndpoint.FetchById(
                    id = id, version = version
                ), HTTPMethod.GET
            ).header(
                xWidgetApi
            )
            val session = session(request)
            StreakService.FetchByResponse(
                session.request<Streaks>()
            )
        } catch (ex: InterruptedIOException) {
            // InterruptedIOException and UnknownHostException both extend IOException, so these
            // clauses must stay above the IOException one or they would map to Invalid.
            throw HTTPError.Timeout(HTTPError.Context(ex.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (ex: UnknownHostException) {
            throw HTTPError.Timeout(HTTPError.Context(ex.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (ex: IOException) {
            // Other IOExceptions become Invalid, while non-IO exceptions propagate unchanged.
            throw HTTPError.Invalid(HTTPError.Context(ex.localizedMessage ?: "Unknown IO HTTP Error"))
        }
    }
}
