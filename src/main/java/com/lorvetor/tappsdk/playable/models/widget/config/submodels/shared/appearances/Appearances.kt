/*
 * Groups the Appearance settings a widget config decodes with kotlinx.serialization: two required
 * claim images and four optional ones.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import kotlinx.serialization.Serializable

/**
 * Absent optional keys decode as null, but a missing claimImage or claimPrizeImage makes decoding
 * throw.
 */
@Serializable
data class Appearances(
    internal val claimImage: Appearance,
    internal val claimPrizeImage: Appearance,
    internal val logo: Appearance? = null,
    internal val smallLogo: Appearance? = null,
    internal val progressBar: Appearance? = null,
    internal val widgetOverlayImage: Appearance? = null,
)
