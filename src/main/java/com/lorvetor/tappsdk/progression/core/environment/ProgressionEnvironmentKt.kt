/*
 * Builds the X-Widget-API-Key header, either from a key passed in or from progression metadata;
 * the Dev and Prod branches build identical headers.
 */
@file:JvmName("ProgressionEnvironmentKt")

package com.lorvetor.tappsdk.progression.core.environment

import com.lorvetor.tappsdk.core.environment.Environment
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

/**
 * Wraps the caller's key unchanged, whatever the environment.
 */
internal fun ProgressionEnvironment.xStudioApi(key: String) = when (environment) {
    Environment.Dev -> {
        HTTPHeader("X-Widget-API-Key", key)
    }

    Environment.Prod -> {
        HTTPHeader("X-Widget-API-Key", key)
    }
}

/**
 * Reads progression.metadata.key on each access, using String.empty when it is null.
 */
internal val ProgressionEnvironment.xWidgetApi
    get() = when (environment) {
        Environment.Dev -> {
            HTTPHeader("X-Widget-API-Key", progression.metadata.key ?: String.empty)
        }

        Environment.Prod -> {
            HTTPHeader("X-Widget-API-Key", progression.metadata.key ?: String.empty)
        }
    }
