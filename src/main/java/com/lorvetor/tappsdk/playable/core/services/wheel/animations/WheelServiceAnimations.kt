/*
 * Groups the wheel's animations, holding one spin animation that is created together with this
 * container.
 */
package com.lorvetor.tappsdk.playable.core.services.wheel.animations

import com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.WheelServiceSpinAnimation

internal class WheelServiceAnimations {

    internal val spin = WheelServiceSpinAnimation()

}
