/*
 * Top-level shortcut that returns the one shared playable service instance.
 */
package com.lorvetor.tappsdk.playable.core.services.playable

internal fun playableService(): PlayableService =
    PlayableService.shared
