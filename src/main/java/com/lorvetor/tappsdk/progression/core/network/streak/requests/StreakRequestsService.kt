/*
 * Fetches a streak configuration over HTTP: fetchBy builds a GET request for the endpoint with the
 * widget API header, runs it on the IO dispatcher, validates the response and leniently decodes
 * the body into Streaks. I/O failures are translated into HTTPError cases.
 */
package com.lorvetor.tappsdk.progression.core.network.streak.requests

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import com.lorvetor.tappsdk.progression.core.environment.xWidgetApi
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService
import com.lorvetor.tappsdk.progression.core.network.streak.endpoints.StreakEndpoint
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal class StreakRequestsService() : StreakService {

    /**
     * A getter, so the header is read from the environment again for every request instead of
     * being captured once.
     */
    private val xWidgetApi: HTTPHeader
        get() = ProgressionEnvironment.xWidgetApi

    override suspend fun fetchBy(id: String, version: Int, context: Context): StreakService.FetchByResponse {
        val request = session(
            httpRequest = request(
                endpoint = StreakEndpoint.FetchById(id,version),
                method = HTTPMethod.GET
            ).header(xWidgetApi))
        try {
            val call = request.httpClient.newCall(request.httpRequest.request)
            // execute() blocks the calling thread, so it runs on Dispatchers.IO while fetchBy
            // suspends.
            val response = withContext(Dispatchers.IO) { call.execute() }
            // Decoding errors are not IOExceptions, so they pass through the catches below
            // unchanged.
            val payload = Json.lenient
                .decodeFromString<Streaks>(
                    request.validate(response)
                        .string()
                )
            return StreakService.FetchByResponse(payload)
        } catch (e: InterruptedIOException) {
            // OkHttp timeouts end up here
            throw HTTPError.Timeout(context = HTTPError.Context(message = e.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (e: UnknownHostException) {
            // This catch must come before IOException, its superclass; a host that cannot be
            // resolved is reported as Timeout, the same as an I/O timeout.
            throw HTTPError.Timeout(context = HTTPError.Context(message = e.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (e: IOException) {
            // Any other I/O failure, such as a dropped connection, becomes Invalid.
            throw HTTPError.Invalid(context = HTTPError.Context(message = e.localizedMessage ?: "Unknown IO HTTP Error"))
        }
    }

}
