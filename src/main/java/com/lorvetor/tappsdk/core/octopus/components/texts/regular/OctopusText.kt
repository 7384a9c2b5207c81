/*
 * Builds a RemoteViews text element from R.layout.octopus_text, targeting R.id.textView, with
 * chainable setters for text, size, color and gravity. Each setter returns the same instance. The
 * base class gets the application context, so a short-lived context passed in is not kept.
 */
package com.lorvetor.tappsdk.core.octopus.components.texts.regular

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.gravity
import com.lorvetor.tappsdk.core.extensions.textSize
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.enums.GravityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.sp.OctopusSP

internal class OctopusText(context: Context) : OctopusView<OctopusText>(context.applicationContext, R.layout.octopus_text, R.id.textView) {

    internal fun text(text: String): OctopusText = apply { views.setTextViewText(octViewId, text) }

    /**
     * The context passed to the extension is the application context held by the base class.
     */
    internal fun textSize(sp: OctopusSP): OctopusText = apply { views.textSize(octViewId, context, sp.value) }

    /**
     * The Color is turned into an ARGB int because setTextColor on RemoteViews accepts only an
     * int.
     */
    internal fun textColor(color: Color): OctopusText = apply { views.setTextColor(octViewId, color.toArgb()) }

    internal fun gravity(gravity: GravityOctopus): OctopusText = apply { views.gravity(octViewId, gravity) }
}
