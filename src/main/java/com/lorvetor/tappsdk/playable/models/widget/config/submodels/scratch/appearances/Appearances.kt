/*
 * Groups seven Appearance values for decoding; only the two optional ones are exposed through
 * WidgetAppearancesSource, while the other five stay module-internal.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any of the five required fields is missing; an absent glowImage or
 * tutorialImage becomes null.
 */
@Serializable
data class Appearances(
    internal val cooldownText: Appearance,
    internal val scratchPrize: Appearance,
    internal val scratchBoard: Appearance,
    internal val scratchAgainIn: Appearance,
    internal val scratchAnimation: Appearance,
    override val glowImage: Appearance? = null,
    override val tutorialImage: Appearance? = null
) : WidgetAppearancesSource
