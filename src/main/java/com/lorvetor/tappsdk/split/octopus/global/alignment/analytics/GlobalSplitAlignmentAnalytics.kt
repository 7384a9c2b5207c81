/*
 * Reports user actions on the alignment's widget to analytics. Each method takes a day and asks
 * states for that day's current state, then picks a widget name from its type and sends one event
 * through a SharedAnalytics built on the service for this alignment. The three methods differ only
 * in the event kind: ActionButton, RegularTapp or RedeemedPrize.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.analytics

import android.content.Context

import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.split.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.split.core.analytics.shared.enums.SharedAnalyticsEvent
import com.lorvetor.tappsdk.split.core.analytics.shared.enums.SharedAnalyticsKey
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.SplitAlignmentAnalyticsService
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.requests.default
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal class GlobalSplitAlignmentAnalytics(val global: GlobalSplitAlignment) {
    /**
     * Built once, when GlobalSplitAlignment initializes its analytics property; every event from
     * this instance then goes through the same SharedAnalytics.
     */
    private val shared = this.global
        .let { SplitAlignmentAnalyticsService.default(it) }
        .let { SharedAnalytics(it) }

    /**
     * Sends an ActionButton event for the widget type shown on the given day.
     */
    internal fun next(day: Int, context: Context) {
        val state = this.global
            .states
            .current(day, context)

        // A null state gives a null type, which falls to the empty else branch, as does any type
        // other than WHEEL, SCRATCH or HARVEST; in those cases no event is sent.
        when (state?.type) {
            // The key is always Unknown, so in each branch only the widget-name string tells the
            // widget types apart in the event.
            WidgetType.WHEEL -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "WheelWidget", SharedAnalyticsEvent.ActionButton, context) }

            WidgetType.SCRATCH -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "ScratchWidget", SharedAnalyticsEvent.ActionButton, context) }

            WidgetType.HARVEST -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "HarvestWidget", SharedAnalyticsEvent.ActionButton, context) }

            else -> { }
        }
    }

    /**
     * Same lookup and branching as next, but sends a RegularTapp event.
     */
    internal fun tapp(day: Int, context: Context) {
        val state = this.global
            .states
            .current(day, context)

        when (state?.type) {
            WidgetType.WHEEL -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "WheelWidget", SharedAnalyticsEvent.RegularTapp, context) }

            WidgetType.SCRATCH -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "ScratchWidget", SharedAnalyticsEvent.RegularTapp, context) }

            WidgetType.HARVEST -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "HarvestWidget", SharedAnalyticsEvent.RegularTapp, context) }

            else -> { }
        }
    }


    /**
     * Same lookup and branching as next, but sends a RedeemedPrize event.
     */
    internal fun redeemed(day: Int, context: Context) {
        val state = this.global
            .states
            .current(day, context)

        when (state?.type) {
            WidgetType.WHEEL -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "WheelWidget", SharedAnalyticsEvent.RedeemedPrize, context) }

            WidgetType.SCRATCH -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "ScratchWidget", SharedAnalyticsEvent.RedeemedPrize, context) }

            WidgetType.HARVEST -> SharedAnalyticsKey.Unknown
                .let { key -> this.shared.event(key, "HarvestWidget", SharedAnalyticsEvent.RedeemedPrize, context) }

            else -> { }
        }
    }
}
