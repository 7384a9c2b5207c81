/*
 * Holds one widget's serializable configuration and maps a day number to whichever of its three
 * optional game sections (wheel, scratch, harvest) lists that day. The per-day lookups all test
 * the sections' day collections in the same order and return that section's type, texts, asset or
 * appearances, or null if no section lists the day. When a day is listed in more than one section,
 * the earlier section in that order wins.
 */
package com.lorvetor.tappsdk.playable.models.widget.config

import android.graphics.Bitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.Badge
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.DeepLinks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts.Fonts
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.Network
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import kotlinx.serialization.Serializable

@Serializable
data class WidgetConfig(
    internal val id: String,
    internal val type: String,
    internal var name: String,
    internal val wheel: Wheel? = null,
    internal val scratch: Scratch? = null,
    internal val harvest: Harvest? = null,
    internal val badge: Badge,
    internal val shared: Shared,
    internal val network: Network,
    internal val deepLinks: DeepLinks,
    internal val fonts: Fonts<String>
) {

    /**
     * Absent sections count as zero, and a day listed in two sections is counted twice, so wheel
     * days {1, 2} plus harvest days {2} give 3.
     */
    internal val numberOfDays get() = (wheel?.days?.size ?: 0) + (scratch?.days?.size ?: 0) + (harvest?.days?.size ?: 0)

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return false
    }

    // Days are looked up in order: wheel, scratch, harvest.
    internal fun type(day: Int): WidgetType? {
        return when {
            // A null section falls back to an empty set, so a missing section never matches and
            // the check moves on to the next one.
            day in (wheel?.days ?: emptySet()) -> WidgetType.WHEEL
            day in (scratch?.days ?: emptySet()) -> WidgetType.SCRATCH
            day in (harvest?.days ?: emptySet()) -> WidgetType.HARVEST
            else -> null
        }
    }

    /**
     * The result type is inferred from the sections' texts properties, and each section returns
     * the same texts for all of its days.
     */
    internal fun texts(day: Int) =
        when {
            day in (wheel?.days ?: emptySet()) -> wheel?.texts
            day in (scratch?.days ?: emptySet()) -> scratch?.texts
            day in (harvest?.days ?: emptySet()) -> harvest?.texts
            else -> null
        }

    @Suppress("UNCHECKED_CAST")
    internal fun asset(day: Int): WidgetAssetSource<Bitmap, Gifable>? =
        when {
            // Once a section lists the day, its branch is taken even if dataAssets has no entry
            // for that day, so the result is null and later sections are not tried. The generic
            // cast is unchecked because of type erasure.
            day in (wheel?.days ?: emptySet()) -> wheel?.dataAssets?.get(day) as WidgetAssetSource<Bitmap, Gifable>?
            day in (scratch?.days ?: emptySet()) -> scratch?.dataAssets?.get(day) as WidgetAssetSource<Bitmap, Gifable>?
            day in (harvest?.days ?: emptySet()) -> harvest?.dataAssets?.get(day) as WidgetAssetSource<Bitmap, Gifable>?
            else -> null
        }

    /**
     * Appearances are stored per section, not per day, so every day of one section gets the same
     * value.
     */
    internal fun appearances(day: Int): WidgetAppearancesSource? =
        when {
            day in (wheel?.days ?: emptySet()) -> wheel?.appearances
            day in (scratch?.days ?: emptySet()) -> scratch?.appearances
            day in (harvest?.days ?: emptySet()) -> harvest?.appearances
            else -> null
        }
}
