@file:JvmName("CooldownComponentsKt")

package com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown

/** Total cooldown duration in seconds. */
public fun CooldownComponents.timeInterval(): Long =
    hours * 3600L + minutes * 60L + seconds
