/*
 * Converts templates from byte-array assets to bitmap assets, keeping value unchanged and decoding
 * each image through the asset-level toBitmap.
 */
package com.lorvetor.tappsdk.progression.models.template

import android.graphics.Bitmap
import com.lorvetor.tappsdk.progression.models.template.asset.Asset
import com.lorvetor.tappsdk.progression.models.template.asset.toBitmap

internal fun Template<Asset<ByteArray>>.toBitmap(): Template<Asset<Bitmap>> {
    return Template(
        value = this.value,
        asset = this.asset.toBitmap()
    )
}

internal fun List<Template<Asset<ByteArray>>>.toBitmap(): List<Template<Asset<Bitmap>>> {
    // Decodes every template eagerly and keeps the list order.
    return this.map { it.toBitmap() }
}
