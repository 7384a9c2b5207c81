/*
 * Converts an AssetsMap to and from an ordinary string-keyed map by handing the work to a
 * MapSerializer built from the given value serializer. Encoded output therefore looks like a plain
 * map of day keys to assets.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.serializers

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.AssetSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * [KSerializer] for [AssetsMap]
 */
class AssetsMapSerializer<A : AssetSource>(
    private val valueSerializer: KSerializer<A>
) : KSerializer<AssetsMap<A>> {

    /**
     * A map serializer used for serializing and deserializing logic.
     * Key will always be a string, value will always be an [AssetSource].
     */
    private val mapSerializer = MapSerializer(String.serializer(), valueSerializer)

    /**
     * Reusing the map descriptor makes formats treat an AssetsMap exactly like a Map<String, A>.
     */
    override val descriptor: SerialDescriptor
        get() = mapSerializer.descriptor

    override fun serialize(
        encoder: Encoder,
        value: AssetsMap<A>
    ) {
        // toMap copies the entries into a plain map for the delegate.
        mapSerializer.serialize(encoder, value.toMap())
    }

    override fun deserialize(decoder: Decoder): AssetsMap<A> {
        // The decoded result is typed as a read-only Map, so a mutable copy becomes the new
        // backing.
        return AssetsMap(mapSerializer.deserialize(decoder).toMutableMap())
    }
}
