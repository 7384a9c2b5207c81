/*
 * Settings for a rounded box: a fixed color plus width, height and corner radius, each defaulting
 * to 100 dp and changed through chainable setters.
 */
package com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.modifiers

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP

class OctopusRoundedBoxModifier internal constructor(val color: Color) {

    internal var width: OctopusDP = OctopusDP(100f)
    internal var height: OctopusDP = OctopusDP(100f)
    internal var cornerRadius: OctopusDP = OctopusDP(100f)

    internal fun width(value: OctopusDP?): OctopusRoundedBoxModifier {
        // A null width or height becomes 0 dp rather than keeping the 100 dp default.
        width = value ?: OctopusDP(0f)
        return this
    }

    internal fun height(value: OctopusDP?): OctopusRoundedBoxModifier {
        height = value ?: OctopusDP(0f)
        return this
    }

    internal fun cornerRadius(value: OctopusDP): OctopusRoundedBoxModifier {
        cornerRadius = value
        return this
    }
}
