/*
 * Playable data loader that can also clear its stored assets for a Context.
 */
package com.lorvetor.tappsdk.playable.core.loaders.interfaces

import android.content.Context

internal interface AssetLoader : PlayableDataLoader {
    fun clear(context: Context)
}
