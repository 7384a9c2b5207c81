/*
 * Forwards analytics events for the harvest widget to the shared SharedAnalytics instance, tagging
 * each one with the type "HarvestWidget". The three named helpers each send one fixed event under
 * the Unknown key. The two event overloads take either a typed event or a raw string.
 */
package com.lorvetor.tappsdk.playable.core.analytics.harvest

import android.content.Context
import com.lorvetor.tappsdk.playable.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.playable.core.analytics.shared.event.SharedAnalyticsEvent
import com.lorvetor.tappsdk.playable.core.analytics.shared.key.SharedAnalyticsKey
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsSource

/**
 * The private constructor means the companion's shared instance is the only one.
 */
internal class HarvestAnalytics private constructor(): AnalyticsSource<SharedAnalyticsKey, SharedAnalyticsEvent> {

    companion object {
        internal val shared = HarvestAnalytics()
    }

    private val type: String
        get() = "HarvestWidget"

    /**
     * The getter reads SharedAnalytics.shared on each access instead of caching a reference.
     */
    private val sharedAnalytics: SharedAnalytics
        get() {
            return SharedAnalytics.shared
        }

    internal fun regularTapp(context: Context) {
        event(SharedAnalyticsKey.Unknown, SharedAnalyticsEvent.RegularTapp, context)
    }

    internal fun redeemedPrize(context: Context) {
        event(SharedAnalyticsKey.Unknown, SharedAnalyticsEvent.RedeemedPrize, context)
    }

    internal fun actionButton(context: Context) {
        event(SharedAnalyticsKey.Unknown, SharedAnalyticsEvent.ActionButton, context)
    }

    internal fun event(key: SharedAnalyticsKey, event: SharedAnalyticsEvent, context: Context) {
        sharedAnalytics.event(key, type, event, context)
    }

    internal fun event(key: SharedAnalyticsKey, event: String, context: Context) {
        sharedAnalytics.event(key, type, event, context)
    }
}
