/*
 * Fetches a user's token cooldown and validates a token over HTTP. Each call builds a request from
 * a TokenEndpoint, adds an environment header and wraps it in a session. It then runs the blocking
 * call on the IO dispatcher, passes the response through the session's validate step and decodes
 * the body with lenient JSON into a response wrapper. Interrupted IO and unresolved hosts become
 * HTTPError.Timeout, and other IO failures become HTTPError.Invalid.
 */
package com.lorvetor.tappsdk.playable.core.network.token.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.notNull
import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xStudioApi
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi
import com.lorvetor.tappsdk.playable.core.network.token.TokenService
import com.lorvetor.tappsdk.playable.core.network.token.endpoints.TokenEndpoint
import com.lorvetor.tappsdk.playable.models.token.cooldown.TokenCooldown
import com.lorvetor.tappsdk.playable.models.token.validate.ValidateToken

import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class TokenRequestsService : TokenService {

    /**
     * Read through env on each access rather than captured once, so the header follows the
     * environment's current value.
     */
    private val xWidgetApi: HTTPHeader get() = env.xWidgetApi

    private val env: PlayableEnvironment get() = PlayableEnvironment

    override suspend fun cooldown(userId: String, context: Context): TokenService.CooldownResponse {

        // The cooldown call is a GET with userId carried by the endpoint, and it sends only the
        // widget header; context is not used.
        val session = session(
            request(TokenEndpoint.Cooldown(userId = userId), HTTPMethod.GET)
                .header(xWidgetApi)
        )

        return try {

            val call = session.httpClient.newCall(session.httpRequest.request)
            // execute blocks until the response arrives, so it runs on Dispatchers.IO and does not
            // hold the suspending caller's thread.
            val response = withContext(Dispatchers.IO) { call.execute() }

            // Decoding errors are not IOExceptions, so they pass through the catches below
            // unchanged.
            val result = Json.lenient.decodeFromString<TokenCooldown>(
                session.validate(response).string()
            )
            TokenService.CooldownResponse(cooldown = result)

        } catch (timeout: InterruptedIOException) {
            // InterruptedIOException extends IOException, so it must be caught first; otherwise
            // timeouts would surface as Invalid.
            throw HTTPError.Timeout(HTTPError.Context(timeout.localizedMessage ?: "Unknown IO HTTP Error"))

        } catch (timeout: UnknownHostException) {
            // An unresolved host is also reported as Timeout.
            throw HTTPError.Timeout(HTTPError.Context(timeout.localizedMessage ?: "Unknown IO HTTP Error"))

        } catch (error: IOException) {
            throw HTTPError.Invalid(HTTPError.Context(error.localizedMessage ?: "Unknown IO HTTP Error"))
        }
    }

    override suspend fun validate(studio: String?, token: String, context: Context): TokenService.ValidateResponse {

        val session = session(
            request(TokenEndpoint.Validate(), method = HTTPMethod.POST, mapOf("token" to token).toRequestBody())
                .header(env.xStudioApi(studio.notNull()))
        )

        return try {

            val call = session.httpClient.newCall(session.httpRequest.request)
            val response = withContext(Dispatchers.IO) { call.execute() }

            val result = Json.lenient.decodeFromString<ValidateToken>(
                session.validate(response).string()
            )
            TokenService.ValidateResponse(validate = result)

        } catch (timeout: InterruptedIOException) {
            throw HTTPError.Timeout(HTTPError.Context(timeout.localizedMessage ?: "Unknown IO HTTP Error"))

        } catch (timeout: UnknownHostException) {
            throw HTTPError.Timeout(HTTPError.Context(timeout.localizedMessage ?: "Unknown IO HTTP Error"))

        } catch (error: IOException) {
            throw HTTPError.Invalid(HTTPError.Context(error.localizedMessage ?: "Unknown IO HTTP Error"))
        }
    }
}
