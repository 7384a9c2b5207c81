/*
 * Marker type for appearance data, serialized polymorphically through registered subclasses.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances

import kotlinx.serialization.Polymorphic

@Polymorphic
interface AppearancesSource
