/*
 * Holds the single shared instance, since the constructor is private, which owns the wheel's
 * countdown and animation services created once with it.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel

import com.lorvetor.tappsdk.playable.core.services.wheel.animations.WheelServiceAnimations
import com.lorvetor.tappsdk.playable.core.services.wheel.countdown.WheelServiceCountdown

class WheelService private constructor() {

    companion object {
        internal val shared = WheelService()
    }

    internal val countdown = WheelServiceCountdown()

    internal val animations = WheelServiceAnimations()

}
