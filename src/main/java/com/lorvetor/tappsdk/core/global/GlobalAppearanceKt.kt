package com.lorvetor.tappsdk.core.global

import android.util.SizeF
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.octopus.widget.fit.PlayableMagicFit

/**
 * Size and density are given explicitly here.
 */
public fun Appearance.toPlayableMagicFit(size: SizeF, density: Float): PlayableMagicFit = PlayableMagicFit(
    size = size,
    density = density,
    appearance = this
)

/**
 * Size and density come from the widget metadata.
 */
public fun Appearance.toPlayableMagicFit(metadata: OctopusMetadata): PlayableMagicFit = PlayableMagicFit(
    size = metadata.size,
    density = metadata.density,
    appearance = this
)
