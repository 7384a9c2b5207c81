/*
 * Groups the widget's two preference stores in one object: defaults, and crypto, which encrypts
 * each value before writing it. Both are created with the instance.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.preferences

import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.crypto.GlobalProgressionWidgetCryptoPreferences
import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.defaults.GlobalProgressionWidgetDefaultsPreferences

internal class GlobalProgressionWidgetPreferences {

    internal val defaults = GlobalProgressionWidgetDefaultsPreferences()
    internal val crypto = GlobalProgressionWidgetCryptoPreferences()
}
