/*
 * Holds the wheel widget's appearances, exposing the glow and tutorial images through
 * WidgetAppearancesSource and allowing prize appearances to be overridden per day.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances

import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import kotlinx.serialization.Serializable

/**
 * The nullable properties default to null, so serialized input may omit them.
 */
@Serializable
class Appearances(
    internal val wheel: Appearance,
    internal val wheelFrame: Appearance,
    internal val wheelPicker: Appearance,
    internal val spinAgainIn: Appearance,
    internal val cooldownText: Appearance,
    internal val segmentPrize: Appearance,
    internal val actionButton: Appearance,
    override val glowImage: Appearance? = null,
    override val tutorialImage: Appearance? = null,
    internal val segmentPrizeByDay: Map<String, Appearance>? = null
): WidgetAppearancesSource {
    /**
     * Another name for wheelFrame.
     */
    internal val frame: Appearance
        get() = wheelFrame

    // Uses the day-specific prize appearance if present, otherwise the default one.
    internal fun segmentPrize(day: Int): Appearance {
        // Map keys are strings, so day 3 looks up "3".
        return segmentPrizeByDay?.get(day.toString()) ?: segmentPrize
    }

    /**
     * Segments share the wheel's appearance.
     */
    internal val segments: Appearance
        get() = wheel
}
