/*
 * Declares an empty class with no members in this package.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.service

class AnalyticsServiceKt {
}
