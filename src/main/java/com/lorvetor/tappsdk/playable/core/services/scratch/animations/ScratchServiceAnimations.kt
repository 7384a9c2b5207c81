/*
 * Groups the scratch animations, holding one path animation created with this object.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations

import com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.ScratchServicePathAnimation

class ScratchServiceAnimations {
    internal val path = ScratchServicePathAnimation()
}
