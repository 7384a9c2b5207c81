/*
 * Declares a serializable animations type with no members of its own, implementing
 * AnimationsSource.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.animations

import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.animations.AnimationsSource
import kotlinx.serialization.Serializable

@Serializable
class Animations: AnimationsSource
