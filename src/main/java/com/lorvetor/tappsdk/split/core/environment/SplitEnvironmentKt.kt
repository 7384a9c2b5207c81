/*
 * Builds the X-Widget-API-Key HTTP header for the current environment, with the key taken either
 * from the caller or from the global split metadata.
 */
package com.lorvetor.tappsdk.split.core.environment

import com.lorvetor.tappsdk.core.environment.Environment
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.split.octopus.global.split

fun SplitEnvironment.xStudioApi(key: String): HTTPHeader {
    return when (this.environment) {
        Environment.Dev -> HTTPHeader("X-Widget-API-Key", key)
        Environment.Prod -> HTTPHeader("X-Widget-API-Key", key)
    }
}

val SplitEnvironment.xWidgetApi: HTTPHeader get() {
    return when (this.environment) {
        // A null metadata key becomes String.empty, so a header is still produced, and the key is
        // re-read on every access.
        Environment.Dev -> HTTPHeader("X-Widget-API-Key", split.metadata.key ?: String.empty)
        Environment.Prod -> HTTPHeader("X-Widget-API-Key", split.metadata.key ?: String.empty)
    }
}
