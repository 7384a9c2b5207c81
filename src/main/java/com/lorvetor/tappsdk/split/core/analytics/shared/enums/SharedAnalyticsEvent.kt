/*
 * Lists the fixed analytics event kinds; each rawValue equals its constant name, so AddedWidget
 * yields "AddedWidget".
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.enums

import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource

enum class SharedAnalyticsEvent(override val rawValue: String): AnalyticsEventSource {
  RegularTapp("RegularTapp"),
  AddedWidget("AddedWidget"),
  ActionButton("ActionButton"),
  RedeemedPrize("RedeemedPrize"),
  CollectButton("CollectButton"),
  RegularButton("RegularButton"),
  AddWidgetScreen("AddWidgetScreen"),
}
