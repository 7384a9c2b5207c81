/*
 * Lists the shared widget events. Each rawValue matches its constant's name, so rename both
 * together to keep them equal.
 */
package com.lorvetor.tappsdk.playable.core.analytics.shared.event

import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsEventSource

enum class SharedAnalyticsEvent(override val rawValue: String):
    AnalyticsEventSource {

    RegularTapp(rawValue = "RegularTapp"),
    AddedWidget(rawValue = "AddedWidget"),
    ActionButton(rawValue = "ActionButton"),
    RedeemedPrize(rawValue = "RedeemedPrize"),
    CollectButton(rawValue = "CollectButton"),
    RegularButton(rawValue = "RegularButton"),
    AddWidgetScreen(rawValue = "AddWidgetScreen")

}
