/*
 * Models network failures as throwable cases. Cancelled, Invalid and Timeout carry a message
 * context, while BadResponse carries a status code and an optional response body.
 */
package com.lorvetor.tappsdk.core.network.http

import okhttp3.ResponseBody

/**
 * HTTP Error
 */
internal sealed class HTTPError: Throwable() {

    data class Context(val message: String) {

        constructor(code: Int? = null, message: String): this(message)
    }

    data class Cancelled(val context: Context): HTTPError()

    data class Invalid(val context: Context): HTTPError()

    data class Timeout(val context: Context): HTTPError()

    data class BadResponse(val code: Int, val body: ResponseBody? = null): HTTPError()
}
