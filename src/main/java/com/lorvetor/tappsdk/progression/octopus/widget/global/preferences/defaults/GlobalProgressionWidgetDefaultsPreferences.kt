/*
 * Declares a kept preferences holder that has no members.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.defaults

import androidx.annotation.Keep

@Keep
internal class GlobalProgressionWidgetDefaultsPreferences {
}
