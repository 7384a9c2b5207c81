/*
 * Turns a string into a bitmap with BitmapText, using the given font's name, size and spacing and
 * an optional color, then returns that bitmap in an OctopusCropImage whose width and height are
 * set to wrap content.
 */
package com.lorvetor.tappsdk.core.octopus.components.texts.bitmap

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.bitmap.text.BitmapText
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.runtime.fonts.OctopusBitmapFont
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

fun OctopusBitmapText(
    text: String,
    font: OctopusBitmapFont,
    extra: Size<Int>,
    color: Color?,
    context: Context
): OctopusCropImage {

    // The color may be null and is passed on unchanged, while extra is only handed to the
    // BitmapText constructor.
    val bitmap = BitmapText(
        context = context,
        extra = extra
    ).build(
        text = text,
        font = font.name,
        fontSize = font.size,
        fontColor = color,
        lineSpacing = font.spacing
    )

    // The crop image gets no fixed size here, only the wrap-content calls on both axes.
    return OctopusCropImage(
        context = context
    ).bitmap(bitmap).wrapContentWidth().wrapContentHeight()
}
