/*
 * Marker tying a key type to an event type, with no members.
 */
package com.lorvetor.tappsdk.playable.core.analytics.source

interface AnalyticsSource<Key: AnalyticsKeySource, Event: AnalyticsEventSource>
