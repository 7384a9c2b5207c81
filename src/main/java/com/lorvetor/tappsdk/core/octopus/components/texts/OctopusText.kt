/*
 * Builds a text view from the octopus_text layout, aimed at R.id.textView, with chainable setters
 * for text, size, color and gravity that write to views.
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
class OctopusText(context: Context) : OctopusView<OctopusText>(
        context.applicationContext, R.layout.octopus_text, R.id.textView
    ) {

    /**
     * Here apply already returns OctopusText, so these setters chain without a cast.
     */
    internal fun text(text: String) = apply {
        views.setTextViewText(octViewId, text)
    }

    internal fun textSize(sp: Float) = apply { views.textSize(octViewId, context, sp) }

    internal fun textColor(color: Color) = apply { views.setTextColor(octViewId, color.toArgb()) }

    internal fun gravity(gravity: GravityOctopus) = apply { views.gravity(octViewId, gravity) }

}
