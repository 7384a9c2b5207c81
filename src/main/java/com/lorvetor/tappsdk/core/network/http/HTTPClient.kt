/*
 * Holds one shared OkHttp client, built by a project helper with the value 5L.
 */
package com.lorvetor.tappsdk.core.network.http

import com.lorvetor.tappsdk.core.global.OkHttpClient

/**
 * Default HTTP Client
 */
object HTTPClient {

    internal val default = OkHttpClient(
        5L
    )
}
