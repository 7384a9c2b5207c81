/*
 * Empty generic marker interface pairing a key type with an event type.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.sources

interface AnalyticsSource<Key: AnalyticsKeySource, Event: AnalyticsEventSource> {}
