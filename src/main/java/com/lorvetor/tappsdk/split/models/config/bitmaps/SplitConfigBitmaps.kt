/*
 * Holds an optional bitmap asset, set by converting a byte-array asset with toBitmap.
 */
package com.lorvetor.tappsdk.split.models.config.bitmaps

import android.graphics.Bitmap
import com.lorvetor.tappsdk.split.models.config.submodels.asset.Asset
import com.lorvetor.tappsdk.split.models.config.submodels.asset.toBitmap

open class SplitConfigBitmaps {
    internal var dataAssets: Asset<Bitmap>? = null

    internal fun set(value: Asset<ByteArray>?) {
       // A null input clears the stored asset instead of converting.
       dataAssets = value?.toBitmap()
    }
}
