/*
 * Groups playable animations, exposing one background animation created together with this
 * container.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations

import com.lorvetor.tappsdk.playable.core.services.playable.animations.background.PlayableServiceBackgroundAnimation

internal class PlayableServiceAnimations() {

    internal val background =
        PlayableServiceBackgroundAnimation()
}
