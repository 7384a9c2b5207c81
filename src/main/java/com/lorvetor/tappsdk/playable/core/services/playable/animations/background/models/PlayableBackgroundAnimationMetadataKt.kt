/*
 * Resets the metadata to a new Gifable and sets current to its first frame, or to null when it has
 * no frames.
 */
package com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models

import com.lorvetor.tappsdk.playable.models.gifable.Gifable

internal fun com.lorvetor.tappsdk.playable.core.services.playable.animations.background.models.PlayableBackgroundAnimationMetadata.backgroundAnimationMetadata(
    gifable: Gifable?
) = reset(newValue = gifable)
