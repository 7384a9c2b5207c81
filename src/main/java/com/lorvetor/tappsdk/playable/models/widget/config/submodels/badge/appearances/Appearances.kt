/*
 * Serializable badge appearance set that holds exactly one Appearance, named view, and implements
 * AppearancesSource.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.AppearancesSource
import kotlinx.serialization.Serializable

@Serializable
data class Appearances(
    internal val view: Appearance
) : AppearancesSource
