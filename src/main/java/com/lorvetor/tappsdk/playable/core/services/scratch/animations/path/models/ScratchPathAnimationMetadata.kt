/*
 * Holds scratch path geometry and the Path built from it at a given progress. reset only changes
 * geometry, and the path stays stale until update rebuilds it.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.models

import android.graphics.Path

import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.core.path.scratch.ScratchPath
import com.lorvetor.tappsdk.core.path.scratch.modifier.ScratchPathModifier

class ScratchPathAnimationMetadata : ScratchPathAnimationAccessibleMetadata {
    private var sl: Float = 3.0f
    private var cy: Float = 60.0f
    private var cx: Float = 60.0f
    private var ss: Float = 80.0f

    override var path = android.graphics.Path()
    override var progress = Float.zero

    /**
     * Built anew on each access from the current fields, so reset values take effect at the next
     * update.
     */
    private val modifier: ScratchPathModifier
        get() = ScratchPathModifier(ss)
            .uniformSegments(sl)
            .center(cx, cy)

    internal fun path(value: Path) = apply { path = value }
    internal fun progress(value: Float) = apply { progress = value }

    /**
     * Assigns a fresh Path rather than mutating the old one, so earlier references keep the
     * previous shape.
     */
    internal fun update(progress: Float) = apply {
        progress(progress)
        path(
            value = ScratchPath(modifier)
                .build(percentage = progress)
        )
    }

    internal fun reset(
        size: Float,
        density: Float
    ) = apply {
        // Scales the defaults by density, so size 100 with density 2 gives sl 6, cy and cx 120,
        // and ss 200.
        sl = 3.0f * density
        cy = 60.0f * density
        cx = cy
        ss = size * density
    }

    internal fun reset(
        sl: Float,
        cy: Float,
        cx: Float,
        ss: Float,
    ) = apply {
        this.sl = sl
        this.cy = cy
        this.cx = cx
        this.ss = ss
    }
}
