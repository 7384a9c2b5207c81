/*
 * Fetches a split widget configuration by id and version over HTTP and turns transport failures
 * into HTTPError. fetchBy builds a GET request for the FetchById endpoint with the widget API
 * header and wraps it in a session. It runs the blocking call on the IO dispatcher, then validates
 * the response body and leniently decodes a versioned list of SplitConfig with Metadata. The
 * response version and the first config are returned together. The companion's default() hands out
 * this implementation, and its alignment field uses the default alignment config service.
 */
package com.lorvetor.tappsdk.split.core.network.config.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.responses.HTTPVersionResponse
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import com.lorvetor.tappsdk.split.core.environment.xWidgetApi
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.network.alignment.config.requests.default
import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService
import com.lorvetor.tappsdk.split.core.network.config.endpoints.SplitWidgetConfigEndpoint
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.models.config.metadata.Metadata

import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class SplitWidgetConfigRequestsService: SplitWidgetConfigService {
    override val alignment: SplitAlignmentConfigService = SplitAlignmentConfigService.default()

    override suspend fun fetchBy(
        id: String,
        version: Int,
        context: Context
    ): SplitWidgetConfigService.FetchByResponse {
        // Fallback message for when a caught exception has no localized message.
        val unknownError = "Unknown IO HTTP Error"

        try {

            val session = session(
                request(SplitWidgetConfigEndpoint.FetchById(id, version), HTTPMethod.GET)
                    .header(SplitEnvironment.xWidgetApi)
            )

            val call = session.httpClient.newCall(session.httpRequest.request)
            // execute() blocks until the response arrives, so it runs on Dispatchers.IO rather
            // than on the caller's thread.
            val response = withContext(Dispatchers.IO) {
                call.execute()
            }

            val decodedResponse = Json.lenient.decodeFromString(
                HTTPVersionResponse.serializer(ListSerializer(SplitConfig.serializer()), Metadata.serializer()),
                session.validate(response).string()
            )

            // Only the first decoded config is kept; an empty list makes first() throw
            // NoSuchElementException, which none of the catches below handle.
            return SplitWidgetConfigService.FetchByResponse(decodedResponse.version, decodedResponse.data.first())
        } catch (e: InterruptedIOException) {
            // InterruptedIOException and UnknownHostException are both IOException subclasses, so
            // they must be caught before the generic case; both are reported as Timeout.
            throw HTTPError.Timeout(HTTPError.Context(e.localizedMessage ?: unknownError))
        } catch (e: UnknownHostException) {
            throw HTTPError.Timeout(HTTPError.Context(e.localizedMessage ?: unknownError))
        } catch  (e: IOException) {
            // Any other IOException becomes Invalid; serialization errors are not IOExceptions and
            // pass through unchanged.
            throw HTTPError.Invalid(HTTPError.Context(e.localizedMessage ?: unknownError))
        }

    }
}

internal fun SplitWidgetConfigService.Companion.default(): SplitWidgetConfigService {
    return SplitWidgetConfigRequestsService()
}
