/*
 * Tests the HTTP layer against a local MockWebServer that starts before each test and shuts down
 * after it. Requests are built with the default request and session helpers of an empty
 * NetworkService, using an endpoint that points at the server's host and port. The tests cover
 * lenient decoding, mapping of error codes and failed calls to HTTPError, headers and JSON bodies,
 * and the DataLoader's bytes-or-null results.
 */
package com.lorvetor.tappsdk.core.network

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.loaders.interfaces.DataLoader
import com.lorvetor.tappsdk.core.loaders.interfaces.data
import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.core.network.http.HTTPError
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.http.HTTPRequest
import com.lorvetor.tappsdk.core.network.http.HTTPSession
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The decoding target declares only name, so any other JSON field must be ignored.
 */
@Serializable
data class HTTPTestItem(val name: String)

@RunWith(RobolectricTestRunner::class)
class HTTPSessionTest {

    private val server = MockWebServer()

    /**
     * inner, so that its host reads the running server's name and port.
     */
    private inner class Endpoint(override val path: String) : HTTPEndpoint {
        override val scheme: String get() = "http://"
        override val host: String get() = "${server.hostName}:${server.port}"
    }

    /**
     * A GET to path, sent through a fresh OkHttpClient.
     */
    private fun session(path: String = "/item") = object : NetworkService<Endpoint> {}.let {
        it.session(it.request(Endpoint(path), HTTPMethod.GET), OkHttpClient())
    }

    @Before fun start() = server.start()

    /**
     * One test shuts the server down itself, so any failure here is ignored; let {} makes the
     * function return Unit.
     */
    @After fun stop() = runCatching { server.shutdown() }.let { }

    @Test
    fun successDecodesTheBodyLeniently() = runBlocking {
        // The field unknown is not in HTTPTestItem, so a successful decode here shows that extra
        // fields are accepted.
        server.enqueue(MockResponse().setResponseCode(200).setBody("""{"name":"wheel","unknown":1}"""))
        val item = session().request<HTTPTestItem>()
        assertEquals(HTTPTestItem("wheel"), item)
        assertEquals("/item", server.takeRequest().path)
    }

    @Test
    fun nonSuccessIsBadResponseWithTheBody() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))
        // runCatching turns the thrown error into a value that can be inspected.
        val error = runCatching { session().request<HTTPTestItem>() }.exceptionOrNull()
        assertTrue(error is HTTPError.BadResponse)
        error as HTTPError.BadResponse
        assertEquals(404, error.code)
        // The error keeps the response body, still readable as the server's text.
        assertEquals("missing", error.body?.string())
    }

    @Test
    fun failedCallIsInvalid() = runBlocking {
        val session = session()
        // The server is shut down after the session is built, so the call itself fails to connect.
        server.shutdown()
        val error = runCatching { session.requestBody() }.exceptionOrNull()
        assertTrue("$error", error is HTTPError.Invalid)
    }

    @Test
    fun headerIsSentAndBodyIsJson() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(204))
        val service = object : NetworkService<Endpoint> {}
        // toRequestBody serializes the map to JSON; the string and the number must both come
        // through with their types.
        val request = service.request(Endpoint("/track"), HTTPMethod.POST, mapOf("token" to "t", "n" to 2).toRequestBody())
            .header(HTTPHeader("X-Widget-API-Key", "key"))
        // requestBody returns the raw response; it is closed at once because only the recorded
        // request is checked.
        service.session(request, OkHttpClient()).requestBody().close()
        val recorded = server.takeRequest()
        assertEquals("key", recorded.getHeader("X-Widget-API-Key"))
        // The JSON body sets the Content-Type, with the charset appended.
        assertEquals("application/json; charset=utf-8", recorded.getHeader("Content-Type"))
        val json = JSONObject(recorded.body.readUtf8())
        assertEquals("t", json.getString("token"))
        assertEquals(2, json.getInt("n"))
    }

    @Test
    fun dataLoaderGivesBytesOnlyForSuccess() = runBlocking {
        val loader = object : DataLoader {}
        server.enqueue(MockResponse().setResponseCode(200).setBody(Buffer().write(byteArrayOf(1, 2, 3))))
        // The second response is a 500, which the second data call must turn into null.
        server.enqueue(MockResponse().setResponseCode(500))
        val url = server.url("/asset.png").toString()
        assertArrayEquals(byteArrayOf(1, 2, 3), loader.data(url, HTTPHeader("X-Widget-API-Key", "k")))
        // The header passed to data is sent with the request.
        assertEquals("k", server.takeRequest().getHeader("X-Widget-API-Key"))
        assertNull(loader.data(url, null))
        // A null url yields null.
        assertNull(loader.data(null, null))
    }
}
