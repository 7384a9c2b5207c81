/*
 * Wraps an Appearance in a PlayableMagicFit, with size and density given directly or taken from an
 * OctopusMetadata. In both overloads the receiver becomes the fit's appearance.
 */
package com.lorvetor.tappsdk.core.global

import android.util.SizeF
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.octopus.widget.fit.PlayableMagicFit

internal fun Appearance.toPlayableMagicFit(size: SizeF, density: Float): PlayableMagicFit = PlayableMagicFit(
    _size = size,
    _density = density,
    _appearance = this
)

internal fun Appearance.toPlayableMagicFit(metadata: OctopusMetadata): PlayableMagicFit = PlayableMagicFit(
    _size = metadata.size,
    _density = metadata.density,
    _appearance = this
)
