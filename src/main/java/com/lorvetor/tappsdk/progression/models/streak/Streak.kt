/*
 * Holds everything needed to show one streak day: day number, icon, text, font and sizes,
 * background, text color, effect, character image and deep links. Fields are mutable and are
 * usually filled through the chainable setters below, each of which returns the same instance.
 * isEmpty reports whether any of the three required pieces is still missing.
 */
package com.lorvetor.tappsdk.progression.models.streak

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.progression.models.deeplinks.DeepLinks

internal class Streak {
    internal var day = Int.zero
    internal var icon: Bitmap? = null
    internal var text: String? = null
    internal var font: String? = null
    internal var titleFontSize = Float.zero
    internal var subtitleFontSize = Float.zero

    internal var background: Bitmap? = null
    internal var textColor: String? = null
    internal var effect: Bitmap? = null
    internal var character: Bitmap? = null

    internal var deeplinks: DeepLinks? = null

    /**
     * True when any one of icon, text or background is null; effect, character, font and deeplinks
     * are not checked, so a streak without them still counts as filled.
     */
    internal val isEmpty
        get() = icon == null || text == null || background == null

    /**
     * Falls back to value only when font is null, so an empty string set through font() is kept.
     */
    internal fun fontOr(value: String) = font ?: value

    /**
     * Each setter changes this instance and returns it via apply, so calls chain, e.g.
     * Streak().day(3).text(t).icon(b).
     */
    internal fun day(value: Int) = apply { day = value }
    internal fun font(value: String?) = apply { font = value }
    internal fun text(value: String?) = apply { text = value }
    internal fun icon(value: Bitmap?) = apply { icon = value }
    internal fun effect(value: Bitmap?) = apply { effect = value }
    internal fun textColor(value: String?) = apply { textColor = value }
    internal fun character(value: Bitmap?) = apply { character = value }
    internal fun background(value: Bitmap?) = apply { background = value }
    internal fun titleFontSize(value: Float) = apply { titleFontSize = value }
    internal fun deeplinks(value: DeepLinks?) = apply { deeplinks = value }
    internal fun subtitleFontSize(value: Float) = apply { subtitleFontSize = value }
}
