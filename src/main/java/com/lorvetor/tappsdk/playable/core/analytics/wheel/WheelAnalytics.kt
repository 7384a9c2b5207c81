/*
 * Reports wheel widget interactions by tagging each one with the fixed type "WheelWidget" and
 * handing it to the shared analytics singleton, which sends it in the background. The three named
 * helpers fix the key to Unknown and each picks one enum event. The two event overloads take a key
 * plus either an enum event or a free-form string. Only one instance exists, reached through the
 * companion.
 */
package com.lorvetor.tappsdk.playable.core.analytics.wheel

import android.content.Context
import com.lorvetor.tappsdk.playable.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.playable.core.analytics.shared.event.SharedAnalyticsEvent
import com.lorvetor.tappsdk.playable.core.analytics.shared.key.SharedAnalyticsKey
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsSource

class WheelAnalytics private constructor(): AnalyticsSource<SharedAnalyticsKey, SharedAnalyticsEvent> {

    companion object {
         internal val shared: WheelAnalytics = WheelAnalytics()
    }

    private val type: String
        get() = "WheelWidget"

    /**
     * Resolved on each access rather than stored, but it always returns the same singleton.
     */
    private val sharedAnalytics: SharedAnalytics
        get() = SharedAnalytics.shared

    internal fun actionButton(context: Context) {
        event(
             key =  SharedAnalyticsKey.Unknown,
             event =  SharedAnalyticsEvent.ActionButton,
             context = context
        )
    }

    internal fun redeemedPrize(context: Context) {
        event(
            key = SharedAnalyticsKey.Unknown,
            event = SharedAnalyticsEvent.RedeemedPrize,
            context = context
        )
    }

    internal fun regularTapp(context: Context) {
        event(
             key =  SharedAnalyticsKey.Unknown,
             event =  SharedAnalyticsEvent.RegularTapp,
             context = context
        )
    }

    internal fun event(
        key: SharedAnalyticsKey,
        event: SharedAnalyticsEvent,
        context: Context
    ) {
        sharedAnalytics.event(key, type, event, context)
    }

    /**
     * For events outside the enum; the string is forwarded unchanged.
     */
    internal fun event(
        key: SharedAnalyticsKey,
        event: String,
        context: Context
    ) {
        sharedAnalytics.event(key, type, event, context)
    }

}
