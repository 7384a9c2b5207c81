/*
 * Builds a RemoteViews text element from R.layout.octopus_bold_text and targets R.id.textView.
 * Each setter writes one property to that view and returns the same instance, so calls can be
 * chained. The base class is given the application context, not the passed one.
 */
package com.lorvetor.tappsdk.core.octopus.components.texts.bold

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.gravity
import com.lorvetor.tappsdk.core.extensions.textSize
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.enums.GravityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.sp.OctopusSP

internal class OctopusBoldText(context: Context) : OctopusView<OctopusBoldText>(context.applicationContext, R.layout.octopus_bold_text, R.id.textView) {

    internal fun text(text: String): OctopusBoldText = apply { views.setTextViewText(octViewId, text) }

    /**
     * The sp value goes to the textSize extension together with the context that the base class
     * stores.
     */
    internal fun textSize(sp: OctopusSP): OctopusBoldText = apply { views.textSize(octViewId, context, sp.value) }

    /**
     * RemoteViews stores colors as ints, so the Compose Color is packed into an ARGB int first.
     */
    internal fun textColor(color: Color): OctopusBoldText = apply { views.setTextColor(octViewId, color.toArgb()) }

    internal fun gravity(gravity: GravityOctopus): OctopusBoldText = apply { views.gravity(octViewId, gravity) }
}
