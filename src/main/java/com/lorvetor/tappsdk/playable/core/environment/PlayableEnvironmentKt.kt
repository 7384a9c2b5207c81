/*
 * Builds the widget API key header used by playable network calls, choosing it by the current
 * environment. The studio variant takes the key from its caller, while the widget variant reads it
 * from the playable metadata.
 */
@file:JvmName("PlayableEnvironmentKt")

package com.lorvetor.tappsdk.playable.core.environment

import com.lorvetor.tappsdk.core.environment.Environment
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

/**
 * Both the Dev and Prod branches set the same header field to the given key.
 */
internal fun PlayableEnvironment.xStudioApi(key:String) = when(environment) {
    Environment.Dev -> HTTPHeader(field = "X-Widget-API-Key", value = key)
    Environment.Prod -> HTTPHeader(field = "X-Widget-API-Key", value = key)
}

internal val PlayableEnvironment.xWidgetApi: HTTPHeader get() = when(environment) {
    // A missing metadata key falls back to String.empty, so a header is produced even without a
    // key.
    Environment.Dev -> HTTPHeader(field = "X-Widget-API-Key", value = playable.metadata.key ?: String.empty)
    Environment.Prod -> HTTPHeader(field = "X-Widget-API-Key", value = playable.metadata.key ?: String.empty)
}
