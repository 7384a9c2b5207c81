package com.lorvetor.tappsdk.core.network.http

import com.lorvetor.tappsdk.core.extensions.convertToUrl

import java.net.URL

/**
 * HTTP endpoint to generate the URL
 */
interface HTTPEndpoint: HTTPComponent {

    /**
     * The parts are joined with nothing between them, so path must begin with its own slash.
     */
    val url: URL?
        get() = (scheme + host + path).convertToUrl
}
