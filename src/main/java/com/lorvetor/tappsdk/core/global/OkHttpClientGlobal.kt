/*
 * Builds an OkHttp client with a whole-call timeout in seconds.
 */
package com.lorvetor.tappsdk.core.global

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

fun OkHttpClient(timeout: Long): OkHttpClient {
    return OkHttpClient.Builder()
        .callTimeout(timeout, TimeUnit.SECONDS)
        .build()
}
