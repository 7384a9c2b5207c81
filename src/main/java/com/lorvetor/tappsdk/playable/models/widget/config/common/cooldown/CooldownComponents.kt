/*
 * Serializable cooldown duration split into mutable hour, minute and second fields.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown

import kotlinx.serialization.Serializable

@Serializable
public data class CooldownComponents(
    var hours: Int,
    var minutes: Int,
    var seconds: Int,
)
