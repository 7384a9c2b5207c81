/*
 * Declares an empty class that Keep protects from code shrinking.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.defaults

import androidx.annotation.Keep

@Keep
internal class GlobalPlayableWidgetDefaultsPreferences {
}
