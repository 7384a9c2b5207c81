/*
 * Process-wide singleton, reached through shared, that groups the playable animations; the private
 * constructor keeps shared as the only instance.
 */
package com.lorvetor.tappsdk.playable.core.services.playable

import com.lorvetor.tappsdk.playable.core.services.playable.animations.PlayableServiceAnimations

internal class PlayableService private constructor() {

    internal companion object {

        internal val shared = PlayableService()
    }

    internal val animations =
        PlayableServiceAnimations()
}
