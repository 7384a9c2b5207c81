/*
 * A serializable play session made of id, env and service, compared and hashed on all three
 * fields.
 */
package com.lorvetor.tappsdk.playable.providers.session.model

import com.lorvetor.tappsdk.core.extensions.combineHash
import kotlinx.serialization.Serializable

@Serializable
class PlayableSession(
    val id: String,
    val env: String,
    val service: String
) {
    /**
     * Fills env from the current environment's raw value at the moment of construction.
     */
    constructor(
        id: String,
        service: String
    ): this(id, raw, service)

    /**
     * Folds the env and service hashes into id's, in step with equals.
     */
    override fun hashCode(): Int = id.combineHash(
        env.hashCode(),
        service.hashCode()
    )

    override fun equals(other: Any?): Boolean {
        if(other !is PlayableSession) return false
        return when {
            this === other -> true
            id != other.id -> false
            env != other.env -> false
            service != other.service -> false
            else -> true
        }
    }
}
