/*
 * Fetches one widget config for the given attributes and version with an HTTP GET. The request
 * carries a header built from the attributes, runs through a session, and the response's version
 * is returned with the first config in its data list. IO failures are rethrown as HTTPError
 * values.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.requests

import android.content.Context
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.http.responses.HTTPVersionResponse
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.network.alignment.config.endpoints.SplitAlignmentConfigEndpoint
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

internal class SplitAlignmentConfigRequestsService: SplitAlignmentConfigService {

    override suspend fun fetchBy(
        attributes: Attributes?,
        version: Int,
        context: Context
    ): SplitAlignmentConfigService.FetchByResponse {
        val session = session(
            request(SplitAlignmentConfigEndpoint.FetchById(attributes?.id, version), HTTPMethod.GET)
                .header(attributes?.xWidgetApi())
        )
        // InterruptedIOException and UnknownHostException are subclasses of IOException, so their
        // clauses must come first. Otherwise they would be reported as Invalid rather than
        // Timeout.
        val response = try {
            session.request<HTTPVersionResponse<List<WidgetConfig>, Unit>>()
        } catch (e: InterruptedIOException) {
            HTTPError.Timeout(HTTPError.Context(e.localizedMessage ?: "Unknown IO HTTP Error")).let { throw it }
        } catch (e: UnknownHostException) {
            HTTPError.Timeout(HTTPError.Context(e.localizedMessage ?: "Unknown IO HTTP Error")).let { throw it }
        } catch (e: IOException) {
            HTTPError.Invalid(HTTPError.Context(e.localizedMessage ?: "Unknown IO HTTP Error")).let { throw it }
        }
        // If the data list is empty, first() throws NoSuchElementException.
        val config = response.data.first()
        return SplitAlignmentConfigService.FetchByResponse(response.version, config)
    }
}
