package com.lorvetor.tappsdk.core.network.http

/**
 * HTTP header: one field and its value, set on a request by HTTPRequest.header
 */
data class HTTPHeader(val field: String, val value: String)
