/*
 * Serializable shared widget settings: a string-typed asset plus appearance data. It extends
 * SharedBitmaps, so the members declared there live on the same object.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared

import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.bitmaps.SharedBitmaps

import kotlinx.serialization.Serializable

@Serializable
data class Shared(
    internal val asset: Asset<String>,
    internal val appearances: Appearances,
) : SharedBitmaps()
