package com.lorvetor.tappsdk.core.octopus.runtime.fonts

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The font a bitmap text is drawn with: a font resource name (res/font), its size and its letter
 * spacing. A missing name draws with the default typeface; a missing spacing is 0.
 */
class OctopusBitmapFont(name: String?, val size: TextUnit, spacing: TextUnit? = null) {

    val name: String = name ?: ""

    val spacing: TextUnit = spacing ?: 0.sp

    /**
     * The same font with another letter spacing.
     */
    internal fun spacing(value: TextUnit): OctopusBitmapFont = OctopusBitmapFont(name, size, value)
}
