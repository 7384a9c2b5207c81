/*
 * Holds one widget configuration's Appearance values, decoded with kotlinx.serialization, and
 * provides glowImage and tutorialImage to code that reads it through WidgetAppearancesSource.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from the input and then decode as null, but the six
 * fields without defaults are required, so decoding throws if any of them is absent.
 */
@Serializable
data class Appearances(
    internal val action: Appearance? = null,
    internal val harvestStartBoard: Appearance? = null,
    internal val harvestStartPrize: Appearance? = null,
    internal val harvestStartAction: Appearance? = null,
    internal val harvestBoard: Appearance,
    internal val cooldownText: Appearance,
    internal val harvestPrize: Appearance,
    internal val harvestUnavailableBoard: Appearance,
    internal val harvestUnavailablePrize: Appearance,
    internal val harvestUnavailableBackground: Appearance,
    override val glowImage: Appearance? = null,
    override val tutorialImage: Appearance? = null,
): WidgetAppearancesSource
