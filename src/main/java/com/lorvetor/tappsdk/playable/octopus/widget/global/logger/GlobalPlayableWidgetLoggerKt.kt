/*
 * Gives GlobalPlayableWidgetLogger the short alias w, visible only inside this module.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.logger

internal typealias w = GlobalPlayableWidgetLogger
