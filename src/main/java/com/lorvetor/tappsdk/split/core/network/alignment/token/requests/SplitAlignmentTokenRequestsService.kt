/*
 * Fetches a user's token cooldown over HTTP. It builds a GET request for the cooldown endpoint,
 * runs it on the IO dispatcher and validates the response through the session. It then decodes the
 * body leniently as TokenCooldown JSON and wraps the result in a CooldownResponse, mapping IO
 * failures to HTTPError.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.token.requests

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.playable.models.token.cooldown.TokenCooldown
import com.lorvetor.tappsdk.split.core.network.alignment.token.SplitAlignmentTokenService
import com.lorvetor.tappsdk.split.core.network.alignment.token.endpoints.SplitAlignmentTokenEndpoint
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class SplitAlignmentTokenRequestsService : SplitAlignmentTokenService {

    override suspend fun cooldown(
        userId: String,
        attributes: Attributes?,
        context: Context
    ): SplitAlignmentTokenService.CooldownResponse {
        // The attributes' xWidgetApi value goes into a header; when attributes is null, header
        // receives null.
        val request =
            request(SplitAlignmentTokenEndpoint.Cooldown(userId), HTTPMethod.GET)
                .header(attributes?.xWidgetApi())

        val session = session(request)

        try {
            val call = session.httpClient.newCall(session.httpRequest.request)

            // execute blocks, so only the call runs on Dispatchers.IO; validation, reading and
            // decoding continue on the caller's context.
            return withContext(Dispatchers.IO) { call.execute() }
                .run(session::validate)
                .string()
                .let { Json.lenient.decodeFromString<TokenCooldown>(it) }
                .let(SplitAlignmentTokenService::CooldownResponse)

        } catch (error: InterruptedIOException) {
            // Both subclasses of IOException are caught before the general IOException, so they
            // map to Timeout, while other IO failures map to Invalid.
            throw HTTPError.Timeout(HTTPError.Context(error.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (error: UnknownHostException) {
            throw HTTPError.Timeout(HTTPError.Context(error.localizedMessage ?: "Unknown IO HTTP Error"))
        } catch (error: IOException) {
            throw HTTPError.Invalid(HTTPError.Context(error.localizedMessage ?: "Unknown IO HTTP Error"))
        }
    }
}
