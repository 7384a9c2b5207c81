/*
 * Groups the fonts, assets and attributes configuration parts. All three are non-nullable
 * constructor properties without defaults, so decoding fails when any of them is absent.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.network

import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.assets.Assets
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.attributes.Attributes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.fonts.Fonts
import kotlinx.serialization.Serializable

@Serializable
data class Network(
    internal val fonts: Fonts,
    internal val assets: Assets,
    internal val attributes: Attributes
)
