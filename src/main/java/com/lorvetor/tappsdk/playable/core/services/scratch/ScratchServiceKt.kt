/*
 * Top-level shortcut that returns the one shared ScratchService instance.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch

internal fun scratchService(): ScratchService = ScratchService.shared
