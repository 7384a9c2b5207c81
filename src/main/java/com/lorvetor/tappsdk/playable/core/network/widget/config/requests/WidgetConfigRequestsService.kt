/*
 * Fetches one widget config over HTTP and turns low-level network failures into HTTPError values.
 * A GET to the FetchById endpoint for the given id and version carries the widget API header from
 * PlayableEnvironment. The body is decoded as a versioned response that holds a list of configs.
 * The result pairs the response version with the first config in that list.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config.requests

import android.content.Context

import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.http.responses.HTTPVersionResponse
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.core.network.widget.config.endpoints.WidgetConfigEndpoint
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

class WidgetConfigRequestsService : WidgetConfigService {

  /**
   * A getter rather than a stored value, so each request reads whatever header PlayableEnvironment
   * holds at that moment.
   */
  private val xWidgetApi: HTTPHeader
    get() = PlayableEnvironment.xWidgetApi

  override suspend fun fetchBy(
    id: String,
    version: Int,
    context: Context
  ): WidgetConfigService.FetchByResponse {
    // Fallback text for exceptions whose localizedMessage is null.
    val unknownIOError = "Unknown IO HTTP Error"

    return try {
      val httpDecode =
        session(
          request(
            endpoint = WidgetConfigEndpoint.FetchById(id, version),
            method = HTTPMethod.GET
          ).header(xWidgetApi)
        )
          .request<HTTPVersionResponse<List<WidgetConfig>, Unit>>()

      // An empty list makes first() throw NoSuchElementException; it is not an IOException, so it
      // passes through the handlers below unchanged.
      val widget = httpDecode.data.first()

      WidgetConfigService.FetchByResponse(httpDecode.version, widget)
    } catch (ex: InterruptedIOException) {
      throw HTTPError.Timeout(
        context = HTTPError.Context(
          message = ex.localizedMessage ?: unknownIOError
        )
      )
    } catch (ex: UnknownHostException) {
      // An unknown host is reported as a timeout, the same as an interrupted read.
      throw HTTPError.Timeout(
        context = HTTPError.Context(
          message = ex.localizedMessage ?: unknownIOError
        )
      )
    } catch (ex: IOException) {
      // Only IOExceptions not matched above reach here, because both subclasses are caught first.
      throw HTTPError.Invalid(
        context = HTTPError.Context(
          message = ex.localizedMessage ?: unknownIOError
        )
      )
    }
  }
}
