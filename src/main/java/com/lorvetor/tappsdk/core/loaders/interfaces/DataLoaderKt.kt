/*
 * Downloads a URL's bytes with an uncached GET: data builds the call through newCall, executes it
 * on the IO dispatcher and hands the response to validate, which passes 2xx bodies and throws
 * otherwise.
 */
package com.lorvetor.tappsdk.core.loaders.interfaces

import com.lorvetor.tappsdk.core.network.http.HTTPClient
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * A null path yields null without a request; any failure other than cancellation also yields null.
 */
suspend fun DataLoader.data(path: String?, xWidgetApi: HTTPHeader?): ByteArray? {
  return path?.let { p ->
    try {
      // execute blocks, so it runs on the IO dispatcher rather than the caller's.
      newCall(p, xWidgetApi).let { call -> withContext(Dispatchers.IO) { call.execute() } }
        .let { response ->
          return validate(response)?.let { it.bytes() }
        }
    } catch (cancellation: CancellationException) {
        // Rethrown so cancellation propagates instead of becoming null.
        throw cancellation
    } catch (e: Throwable) {
      return null
    }
  }
}


private fun DataLoader.newCall(path: String, xWidgetApi: HTTPHeader?): Call =
  Request.Builder()
    .url(URL(path))
    .method(HTTPMethod.GET.rawValue, null)
    .cacheControl(CacheControl.FORCE_NETWORK)
    .apply {
      // OkHttp rejects empty header names, so the header is only set when a name is present
      xWidgetApi?.field?.takeIf { it.isNotEmpty() }?.let { name ->
        header(name, xWidgetApi.value ?: "")
      }
    }
    .build()
    .let { request ->
      HTTPClient.default.newCall(request)
    }


/**
 * Example: code 204 returns the body, 404 closes the response and throws BadResponse with that
 * code.
 */
private fun DataLoader.validate(response: Response): ResponseBody? {
  return response.let {
    when (response.code) {
      in 200..299 -> {
        response.body
      }

      else -> {
        response.close()
        throw HTTPError.BadResponse(response.code, response.body)
      }
    }
  }
}
