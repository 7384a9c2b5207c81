/*
 * Read-only view of the current scratch path and its progress value.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.models

import android.graphics.Path

interface ScratchPathAnimationAccessibleMetadata {
    val path: Path
    val progress: Float
}
