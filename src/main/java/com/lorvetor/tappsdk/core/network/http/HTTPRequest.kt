/*
 * Wraps an OkHttp request built from an endpoint, a verb and an optional body. Callers can add
 * headers in a chain, and each call replaces the held request with a rebuilt copy.
 */
package com.lorvetor.tappsdk.core.network.http

import okhttp3.Request
import okhttp3.RequestBody

/**
 * HTTP Request
 */
class HTTPRequest<Endpoint: HTTPEndpoint> @Throws(HTTPError::class) constructor(
    endpoint: Endpoint,
    method: HTTPMethod,
    body: RequestBody? = null,
) {

    /**
     * The request is built eagerly in the constructor, so a null endpoint URL throws
     * HTTPError.Invalid before any header can be set.
     */
    internal var request: Request = Request
        .Builder()
        .url(
            url = endpoint.url ?:
            throw HTTPError.Invalid(context = HTTPError.Context(message = "HTTP Invalid Endpoint URL"))
        )
        .method(
            method = method.rawValue,
            body = body
        ).build()
        private set

    internal fun header(httpHeader: HTTPHeader?): HTTPRequest<Endpoint> {
        request = request.newBuilder().header(
            name = httpHeader?.field ?: "",
            value = httpHeader?.value ?: ""
        ).build()

        return this@HTTPRequest
    }

    internal fun header(name: String, value: String): HTTPRequest<Endpoint> {
        // In OkHttp, header replaces any earlier value under the same name instead of adding a
        // second one.
        request = request.newBuilder().header(
            name = name,
            value = value
        ).build()

        return this@HTTPRequest
    }
}
