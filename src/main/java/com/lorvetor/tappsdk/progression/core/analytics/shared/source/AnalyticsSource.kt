/*
 * Memberless marker interface pairing a key type with an event type.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared.source

internal interface AnalyticsSource<Key : AnalyticsKeySource, Event : AnalyticsEventSource>
