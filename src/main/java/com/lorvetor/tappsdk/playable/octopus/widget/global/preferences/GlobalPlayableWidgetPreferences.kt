/*
 * Groups the widget's two preference stores, crypto and defaults, under one object. Each store is
 * created once with its holder and shared by every caller that reaches it.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.preferences

import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.defaults.GlobalPlayableWidgetDefaultsPreferences

class GlobalPlayableWidgetPreferences {

    internal val crypto = GlobalPlayableWidgetCryptoPreferences()
    internal val defaults = GlobalPlayableWidgetDefaultsPreferences()
}
