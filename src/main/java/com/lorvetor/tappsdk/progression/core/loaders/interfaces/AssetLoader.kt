/*
 * Loader contract that adds clear(Context) to ProgressionDataLoader.
 */
package com.lorvetor.tappsdk.progression.core.loaders.interfaces

import android.content.Context

internal interface AssetLoader : ProgressionDataLoader {
    fun clear(context: Context)
}
