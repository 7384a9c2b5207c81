/*
 * Adds glow and tutorial images to appearance data; implementers that do not override the tutorial
 * image get null.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance

interface WidgetAppearancesSource : AppearancesSource {
    val glowImage: Appearance?

    val tutorialImage: Appearance?
        get() = null
}
