/*
 * Gives endpoint-based services two default helpers. One builds an HTTPRequest from an endpoint, a
 * method and an optional body, and the other wraps that request in an HTTPSession with a client.
 */
package com.lorvetor.tappsdk.core.network

import com.lorvetor.tappsdk.core.network.http.HTTPClient
import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.http.HTTPRequest
import com.lorvetor.tappsdk.core.network.http.HTTPSession

import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * Network Service interface
 */
interface NetworkService<Endpoint : HTTPEndpoint> {

    /**
     * Can throw HTTPError.Invalid when the endpoint has no URL, because HTTPRequest builds its
     * OkHttp request during construction.
     */
    fun request(
        endpoint: Endpoint,
        method: HTTPMethod,
        body: RequestBody? = null,
    ) = HTTPRequest(
        endpoint = endpoint,
        method = method,
        body = body
    )

    /**
     * Uses the shared default client unless the caller passes another one.
     */
    fun session(
        httpRequest: HTTPRequest<Endpoint>,
        httpClient: OkHttpClient = HTTPClient.default
    ) = HTTPSession(
        httpClient = httpClient,
        httpRequest = httpRequest
    )
}
