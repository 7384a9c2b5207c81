/*
 * Gets the background asset for a SplitConfig, reusing a copy stored under the assets host or else
 * downloading it, then attaches the result to the config. The reader and writer are built with the
 * same key; clear goes through the reader.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.config

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.split.core.assets.loaders.config.reader.SplitConfigAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.config.writer.SplitConfigAssetWriter
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.models.config.submodels.asset.Asset
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SplitConfigAssetLoader(key: String = "config"): SplitAssetLoader {

  private val writer = SplitConfigAssetWriter(key)
  private val reader = SplitConfigAssetReader(key)

  override fun clear(context: Context) {
    reader.clear(context)
  }

  internal suspend fun load(config: SplitConfig?, context: Context) {
    config ?: return
    val configApiHost = config.network?.assets?.host ?: return
    val asset = config.asset
    // URL throws MalformedURLException for an ill-formed host, before any stored copy is checked.
    val downloadHost = URL(configApiHost)

    val sharedAsset = Asset<ByteArray>(config.asset)

    // Assets already stored for this host are used without downloading again
    val storeAsset = reader.get(configApiHost, context)
    if (storeAsset != null) {
      config.set(storeAsset)
      return
    }

    // coroutineScope waits until the async download finishes, so the isEmpty check below sees its
    // result.
    coroutineScope {
      async { sharedAsset.bg = bytes(downloadHost.appendingPath(asset?.bg)) }
    }

    // When nothing was downloaded, nothing is stored and the config is left as it was.
    if (!sharedAsset.isEmpty()) {
      config.set(writer.set(configApiHost, sharedAsset, context))
    }
  }
}
