/*
 * Lists the four supported HTTP verbs, and each raw string is passed to OkHttp as the request
 * method.
 */
package com.lorvetor.tappsdk.core.network.http

/**
 * HTTP Method
 */
enum class HTTPMethod(val rawValue: String) {

    PUT( "PUT"),
    GET("GET"),
    POST("POST"),
    DELETE("DELETE"),
}
