/*
 * Models a serializable token-validation response in which every field may be absent.
 */
package com.lorvetor.tappsdk.playable.models.token.validate

import com.lorvetor.tappsdk.playable.models.token.validate.data.ValidateTokenData
import kotlinx.serialization.Serializable

@Serializable
data class ValidateToken(
    val data: ValidateTokenData?,
    val valid: Boolean?,
    val consumed: Boolean?,
    val message: String?,
    val timestamp: String?
) {
    /**
     * A null valid flag counts as not valid.
     */
    fun isValid(): Boolean = this.valid ?: false
}
