/*
 * Holds network, asset and per-side attribute settings on top of SplitConfigBitmaps.
 */
package com.lorvetor.tappsdk.split.models.config

import com.lorvetor.tappsdk.split.models.config.bitmaps.SplitConfigBitmaps
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.models.config.submodels.asset.Asset
import com.lorvetor.tappsdk.split.models.config.submodels.network.Network
import kotlinx.serialization.Serializable

@Serializable
class SplitConfig : SplitConfigBitmaps() {
    internal var network: Network? = null
    internal var asset: Asset<String>? = null
    internal var attributes: List<Attributes>? = null
    /**
     * Computed on each access rather than stored: returns the first attributes entry whose
     * alignment is Left, or null when the list is null or has no such entry; having no backing
     * field, it is not serialized.
     */
    internal val left: Attributes?
        get() = attributes?.find { it.alignment == Alignment.Left }

    /**
     * Same lookup as left, matching Alignment.Right instead.
     */
    internal val right: Attributes?
        get() = attributes?.find { it.alignment == Alignment.Right }
}
