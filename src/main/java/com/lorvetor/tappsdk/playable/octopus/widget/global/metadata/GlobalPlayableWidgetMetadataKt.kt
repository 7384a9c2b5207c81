/*
 * Gives GlobalPlayableWidgetMetadata the short alias m for use within this module.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.metadata

internal typealias m = GlobalPlayableWidgetMetadata
