/*
 * Holds a Bitmap asset, default-constructed until set replaces it with the result of converting a
 * ByteArray asset through toBitmap.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.bitmaps

import android.graphics.Bitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.toBitmap

open class SharedBitmaps {
    internal var data: Asset<Bitmap> = Asset()

    internal fun set(data: Asset<ByteArray>) {
        this.data = data.toBitmap()
    }
}
