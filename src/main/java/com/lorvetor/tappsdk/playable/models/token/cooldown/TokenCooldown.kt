/*
 * Serializable cooldown record with nullable start and end time strings, remaining time and a
 * still-cooling flag.
 */
package com.lorvetor.tappsdk.playable.models.token.cooldown

import kotlinx.serialization.Serializable

@Serializable
data class TokenCooldown(
    val endTime: String?,
    val widgetId: String?,
    val startTime: String?,
    val cooldown: Int,
    val timeLeft: Int,
    val isStillCoolDown: Boolean
)
