/*
 * Decodes each byte-array slot of an asset into a bitmap, leaving null slots null.
 */
@file:JvmName("AssetKt")

package com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap

internal fun Asset<ByteArray>.toBitmap(): Asset<Bitmap> = Asset<Bitmap>(
    logo = logo?.toBitmap(),
    claim = claim?.toBitmap(),
    smallLogo = smallLogo?.toBitmap(),
    widgetOverlayImage = widgetOverlayImage?.toBitmap()
).also {
    // Carried over so isEmpty checks the same required slots.
    it.required = this.required
}
