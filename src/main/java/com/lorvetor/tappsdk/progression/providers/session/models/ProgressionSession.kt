/*
 * Holds the serializable id, environment and service of a progression session, compared by value
 * over all three fields.
 */
package com.lorvetor.tappsdk.progression.providers.session.models

import com.lorvetor.tappsdk.core.extensions.combineHash
import kotlinx.serialization.Serializable

@Serializable
class ProgressionSession(
    private val id: String,
    private val env: String,
    private val service: String
) {
    /**
     * Fills env from raw, the current environment's raw value, read when the object is built.
     */
    constructor(
        id: String,
        service: String
    ) : this(id, raw, service)

    override fun equals(other: Any?): Boolean {
        if (other !is ProgressionSession) return false
        return if (this === other) true else (
                id == other.id &&
                        env == other.env &&
                        service == other.service
                )
    }

    override fun hashCode(): Int {
        // Mixes id with the env and service hashes, the same three fields that equals compares.
        return id.combineHash(env.hashCode(), service.hashCode())
    }
}
