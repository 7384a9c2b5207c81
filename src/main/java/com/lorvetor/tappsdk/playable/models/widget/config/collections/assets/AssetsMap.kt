package com.lorvetor.tappsdk.playable.models.widget.config.collections.assets

import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.serializers.AssetsMapSerializer
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.AssetSource
import kotlinx.serialization.Serializable

/**
 * A serializable map used for storing assets.
 * Backing structure is a normal map that has the day number (as a string) as the key but stores
 * [A] extends [AssetSource].
 * Shouldn't be used to store any other types of data besides [A].
 */
@Serializable(with = AssetsMapSerializer::class)
@Suppress("UNCHECKED_CAST")
class AssetsMap<out A : AssetSource>(
    private val backing: MutableMap<String, @UnsafeVariance A> = mutableMapOf()
) : MutableMap<String, @UnsafeVariance A> by backing {

    /**
     * Days are keyed by their decimal string, so get(3) reads the entry "3". A day with no entry
     * returns null.
     */
    internal operator fun get(day: Int) : A? = backing[day.toString()]
    internal operator fun set(day: Int, asset: @UnsafeVariance A) { backing[day.toString()] = asset }

    /**
     * The serialization plugin adds serializer(typeSerial0) here, wrapping the asset type's value
     * serializer in AssetsMapSerializer as the with= above says.
     */
    companion object
}
