/*
 * Supplies the serializer for the AccessibleCollectPrize interface by extending the shared
 * InterfaceSerializer with that interface's name.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.serializers

import com.lorvetor.tappsdk.core.serializers.interfaces.InterfaceSerializer
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize

/**
 * Declared as an object, so one shared serializer instance exists.
 */
internal object AccessibleCollectPrizeSerializer : InterfaceSerializer<AccessibleCollectPrize>("AccessibleCollectPrize")
