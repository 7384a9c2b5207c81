/*
 * Decodes each image of a byte-array asset into a new bitmap asset, including the icon only when
 * one is present; the list variant maps each asset the same way and keeps the order.
 */
package com.lorvetor.tappsdk.progression.models.template.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap

internal fun Asset<ByteArray>.toBitmap(): Asset<Bitmap> {
    return Asset<Bitmap>(
        icon = this.icon?.toBitmap(),
        effects = this.effects.map { it.toBitmap() },
        characters = this.characters.map { it.toBitmap() },
        backgrounds = this.backgrounds.map { it.toBitmap() }
    )
}

internal fun List<Asset<ByteArray>>.toBitmap(): List<Asset<Bitmap>> {
    return this.map { it.toBitmap() }
}
