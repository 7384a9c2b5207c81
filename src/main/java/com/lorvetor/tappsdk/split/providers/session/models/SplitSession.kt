/*
 * Serializable session identity made of id, environment and service; equals and hashCode both use
 * all three fields, so equal sessions hash alike.
 */
package com.lorvetor.tappsdk.split.providers.session.models

import com.lorvetor.tappsdk.core.extensions.combineHash
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import kotlinx.serialization.Serializable

@Serializable
internal class SplitSession(
    private val id: String,
    private val env: String,
    private val service: String
) {

    // region Accessors
    override fun hashCode() =
        id.combineHash(env.hashCode(), service.hashCode())

    override fun equals(other: Any?) =
        other is SplitSession &&
            (this === other || id == other.id && env == other.env && service == other.service)
    // endregion

    // region Constructors
    internal constructor(id: String, service: String) : this(id, raw, service)
    // endregion
}

/**
 * Read on every access, so the two-argument constructor takes the environment current when the
 * session is built.
 */
private val raw
    get() = SplitEnvironment.environment.rawValue
