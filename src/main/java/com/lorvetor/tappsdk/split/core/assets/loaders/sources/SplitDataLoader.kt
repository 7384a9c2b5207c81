/*
 * Extends DataLoader with a clear step that needs an Android Context.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.sources

import android.content.Context
import com.lorvetor.tappsdk.core.loaders.interfaces.DataLoader

internal interface SplitDataLoader : DataLoader {

    fun clear(context: Context)
}
