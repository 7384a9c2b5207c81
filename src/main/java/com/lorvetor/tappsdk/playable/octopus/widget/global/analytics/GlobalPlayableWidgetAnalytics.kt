/*
 * Forwards widget analytics to per-game singleton trackers. `add` logs a widget-added event
 * through the shared tracker. `next`, `tapp` and `redeemed` each look up the state for the given
 * day, read its widget type and send an action-button, tap or redeemed-prize event to the wheel,
 * scratch or harvest tracker. The state is read again on every call, so the tracker that receives
 * the event follows whatever type is current for that day.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.analytics

import android.content.Context
import com.lorvetor.tappsdk.playable.core.analytics.harvest.HarvestAnalytics
import com.lorvetor.tappsdk.playable.core.analytics.scratch.ScratchAnalytics
import com.lorvetor.tappsdk.playable.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.playable.core.analytics.shared.event.SharedAnalyticsEvent
import com.lorvetor.tappsdk.playable.core.analytics.shared.key.SharedAnalyticsKey
import com.lorvetor.tappsdk.playable.core.analytics.wheel.WheelAnalytics
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class GlobalPlayableWidgetAnalytics {

    /**
     * These getters re-read `.shared` on every access instead of caching the instance in a field.
     */
    internal val wheel get() = WheelAnalytics.shared
    internal val shared get() = SharedAnalytics.shared
    internal val scratch get() = ScratchAnalytics.shared
    internal val harvest get() = HarvestAnalytics.shared

    internal fun add(context: Context) {
        // Logged under the Unknown key with a fixed type string, whatever the day or widget state.
        shared.event(
            key = SharedAnalyticsKey.Unknown,
            type = "AddPlayableWidget",
            event = SharedAnalyticsEvent.AddedWidget,
            context = context
        )
    }

    internal fun next(day: Int, context: Context) {
        // A null state, or any type other than the three games, falls into the empty branch, so no
        // event is sent.
        when (playable.states.current(day, context)?.type) {
            WidgetType.WHEEL -> wheel.actionButton(context = context)
            WidgetType.SCRATCH -> scratch.actionButton(context = context)
            WidgetType.HARVEST -> harvest.actionButton(context = context)
            else -> {}
        }
    }

    internal fun tapp(day: Int, context: Context) {
        when (playable.states.current(day, context)?.type) {
            WidgetType.WHEEL -> wheel.regularTapp(context = context)
            WidgetType.SCRATCH -> scratch.regularTapp(context = context)
            WidgetType.HARVEST -> harvest.regularTapp(context = context)
            else -> {}
        }
    }

    internal fun redeemed(day: Int, context: Context) {
        when (playable.states.current(day, context)?.type) {
            WidgetType.WHEEL -> wheel.redeemedPrize(context = context)
            WidgetType.SCRATCH -> scratch.redeemedPrize(context = context)
            WidgetType.HARVEST -> harvest.redeemedPrize(context = context)
            else -> {}
        }
    }
}
