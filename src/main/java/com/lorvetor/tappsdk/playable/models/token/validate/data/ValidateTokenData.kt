/*
 * Models one decoded JSON object of token, prize, consumption and cooldown fields, mapping
 * snake_case keys onto camelCase properties through SerialName.
 */
package com.lorvetor.tappsdk.playable.models.token.validate.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so under the default Json configuration every key must be present,
 * even one whose value is null.
 */
@Serializable
data class ValidateTokenData(
    val id: String?,
    val prize: String?,
    val token: String?,
    val status: String?,
    val consumed: Boolean?,
    @SerialName("won_at")
    val wonAt: String?,
    @SerialName("user_id")
    val userId: String?,
    @SerialName("widget_id")
    val widgetId: String?,
    @SerialName("recorded_at")
    val recordedAt: String?,
    @SerialName("consumed_at")
    val consumedAt: String?,
    @SerialName("has_token")
    val hasToken: Boolean?,
    @SerialName("in_cooldown")
    val inCooldown: Boolean?,
    @SerialName("cooldown_remaining_minutes")
    val cooldownRemainingMinutes: Int?,
)
