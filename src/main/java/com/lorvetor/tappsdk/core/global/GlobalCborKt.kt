package com.lorvetor.tappsdk.core.global

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.cbor.Cbor

/**
 * A module for use of CBOR serialisation and deserialisation.
 */
@OptIn(ExperimentalSerializationApi::class)
public val cbor: Cbor = Cbor {
    // Byte arrays encode as CBOR byte strings instead of arrays of integers.
    alwaysUseByteString = true
}
