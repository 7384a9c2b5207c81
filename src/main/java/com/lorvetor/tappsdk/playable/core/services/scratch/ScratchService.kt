/*
 * Process-wide holder for scratch-effect services: one shared instance owns a countdown and an
 * animations group, and pathAnimation hands out the path animation inside that group.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch

import com.lorvetor.tappsdk.playable.core.services.scratch.animations.ScratchServiceAnimations
import com.lorvetor.tappsdk.playable.core.services.scratch.countdown.ScratchServiceCountdown

internal class ScratchService private constructor() {
    internal val countdown = ScratchServiceCountdown()
    internal val animations = ScratchServiceAnimations()

    internal fun pathAnimation() = animations.path

    companion object {
        internal val shared: ScratchService = ScratchService()
    }
}
