/*
 * Serializable badge that wraps its appearances, which are visible only inside this module.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge

import com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.appearances.Appearances
import kotlinx.serialization.Serializable

@Serializable
data class Badge(internal val appearances: Appearances)
