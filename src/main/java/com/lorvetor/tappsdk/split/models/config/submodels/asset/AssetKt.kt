/*
 * Converts a byte-array asset's bg to a Bitmap, leaving a null bg null and sharing required.
 */
@file:JvmName("AssetKt")

package com.lorvetor.tappsdk.split.models.config.submodels.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap

internal fun Asset<ByteArray>.toBitmap(): Asset<Bitmap> = Asset<Bitmap>(bg?.toBitmap()).apply {
    required = this@toBitmap.required
}
