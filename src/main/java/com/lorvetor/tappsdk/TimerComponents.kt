@file:JvmName("TimerComponentsKt")

package com.lorvetor.tappsdk

import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.CooldownComponents
import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.timeInterval as cooldownInterval

/**
 * Hours, minutes and seconds of a timer: the same thing as a widget's cooldown components.
 */
typealias TimerComponents = CooldownComponents

/** Total duration in seconds. */
fun TimerComponents.timeInterval(): Long = cooldownInterval()
