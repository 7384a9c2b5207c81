/*
 * Sends a prepared OkHttp request from a coroutine and returns either a decoded JSON value or the
 * raw response body. Both paths run the blocking call on the IO dispatcher and pass the response
 * through validate, which rejects non-2xx statuses. They also turn OkHttp I/O exceptions into
 * HTTPError subtypes. Because httpRequest is mutable, each call builds a new Call from the request
 * it holds at that moment.
 */
package com.lorvetor.tappsdk.core.network.http

import com.lorvetor.tappsdk.core.extensions.lenient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

class HTTPSession<Endpoint: HTTPEndpoint>(
    val httpClient: OkHttpClient,
    var httpRequest: HTTPRequest<Endpoint>
) {

    // Helper Functions
    @Throws(
        HTTPError.BadResponse::class,
        HTTPError.Timeout::class,
        HTTPError.Invalid::class
    )
    /**
     * The function is inline and reified so that T's serializer can be resolved at the call site.
     * The body is read fully as a string and decoded with the lenient Json settings.
     */
    internal suspend inline fun <reified T> request(): T {
        val unknownIOError = "Unknown IO HTTP Error"

        return try {
            val call = httpClient.newCall(httpRequest.request)

            // make request
            val response = withContext(Dispatchers.IO) {
                // execute blocks the thread until the response arrives, so it runs on
                // Dispatchers.IO instead of the caller's dispatcher.
                call.execute()
            }

            // validate response
            val json = Json.lenient
            val validatedResponse = validate(
                response = response
            )
            // string() reads the whole body into memory and closes it, so no response resource
            // stays open after decoding.
            val result = json.decodeFromString<T>(
                deserializer = json.serializersModule.serializer(),
                string = validatedResponse.string()
            )

            result
        } catch (error: InterruptedIOException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Timeout(
                context = context
            )
        } catch (error: UnknownHostException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Timeout(
                context = context
            )
        } catch (error: IOException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Invalid(
                context = context
            )
        }
    }

    @Throws(
        HTTPError.BadResponse::class,
        HTTPError.Timeout::class,
        HTTPError.Invalid::class
    )
    /**
     * Returns the validated body unread. The caller owns it and must consume or close it to
     * release the connection.
     */
    internal suspend fun requestBody(): ResponseBody {
        val unknownIOError = "Unknown IO HTTP Error"

        return try {
            val call = httpClient.newCall(httpRequest.request)

            // make request
            val response = withContext(Dispatchers.IO) {
                call.execute()
            }

            // validate response
            val validatedResponse = validate(
                response = response
            )

            validatedResponse
        } catch (error: InterruptedIOException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Timeout(
                context = context
            )
        } catch (error: UnknownHostException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Timeout(
                context = context
            )
        } catch (error: IOException) {
            val context = HTTPError.Context(
                message = error.localizedMessage ?: unknownIOError
            )
            throw HTTPError.Invalid(
                context = context
            )
        }
    }

    @Throws(
        HTTPError.BadResponse::class
    )
    fun validate(
        response: Response
    ): ResponseBody {
        // Any 2xx status passes: 204 is accepted, while 304 or 404 throw BadResponse carrying the
        // still-unread body.
        if (response.code !in 200 ..< 300) {
            throw HTTPError.BadResponse(
                code = response.code,
                body = response.body!!
            )
        }

        return response.body!!
    }

}
