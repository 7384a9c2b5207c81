/*
 * Gives GlobalPlayableWidgetPreferences the short alias wp for use within this module.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.preferences

internal typealias wp = GlobalPlayableWidgetPreferences
