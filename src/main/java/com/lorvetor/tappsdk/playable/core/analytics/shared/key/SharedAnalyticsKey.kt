/*
 * Offers a single key, Unknown, so every wheel event carries it.
 */
package com.lorvetor.tappsdk.playable.core.analytics.shared.key

import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsKeySource

enum class SharedAnalyticsKey(override val rawValue: String):
    AnalyticsKeySource {

    Unknown(rawValue = "unknown");

}
