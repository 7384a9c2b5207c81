package com.lorvetor.tappsdk.core.network.http

/**
 * HTTP component to generate the endpoint and the request URL
 */
interface HTTPComponent {

    /**
     * Already ends with "://", so host must not carry a scheme.
     */
    val scheme: String
        get() = "https://"

    val host: String

    val path: String
}
