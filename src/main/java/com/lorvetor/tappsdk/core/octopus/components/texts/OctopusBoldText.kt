/*
 * Builds a bold text view from the octopus_bold_text layout, aimed at R.id.textView. It has
 * chainable setters for text, size, color and gravity, each writing to views and returning this
 * OctopusBoldText.
 */
package com.lorvetor.tappsdk.core.octopus.components.texts

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.gravity
import com.lorvetor.tappsdk.core.extensions.textSize
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.enums.GravityOctopus

/**
 * Passes the application context to the base class instead of the context given.
 */
class OctopusBoldText(context: Context) : OctopusView<OctopusBoldText>(
    context.applicationContext, R.layout.octopus_bold_text, R.id.textView
) {

    internal fun text(text: String) = apply {
        views.setTextViewText(octViewId, text)
    } as OctopusBoldText

    internal fun textSize(sp: Float) = apply { views.textSize(octViewId, context, sp) } as OctopusBoldText

    /**
     * Converts the Compose Color to an ARGB int before setting it.
     */
    internal fun textColor(color: Color) = apply { views.setTextColor(octViewId, color.toArgb()) } as OctopusBoldText

    internal fun gravity(gravity: GravityOctopus) = apply { views.gravity(octViewId, gravity) } as OctopusBoldText

}
