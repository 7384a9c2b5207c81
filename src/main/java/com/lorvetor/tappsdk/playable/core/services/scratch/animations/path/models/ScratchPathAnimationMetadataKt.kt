/*
 * Factory, plus extensions that reset geometry and then call update(0), so the path matches the
 * new geometry at zero progress.
 */
package com.lorvetor.tappsdk.playable.core.services.scratch.animations.path.models

internal fun pathAnimationMetadata() = ScratchPathAnimationMetadata()

internal fun ScratchPathAnimationMetadata.pathAnimationMetadata(
    size: Float,
    density: Float
) = reset(size, density)
        .update(.0f)

internal fun ScratchPathAnimationMetadata.pathAnimationMetadata(
    sl: Float,
    cy: Float,
    cx: Float,
    ss: Float,
): ScratchPathAnimationMetadata = reset(sl, cy, cx, ss)
    .update(.0f)
