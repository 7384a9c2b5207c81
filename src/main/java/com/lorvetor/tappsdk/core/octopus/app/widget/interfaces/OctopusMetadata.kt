package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

import android.content.ComponentName
import android.content.Context
import android.util.SizeF
import com.lorvetor.tappsdk.core.extensions.toClassOf
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import kotlinx.serialization.Serializable
import kotlin.math.min
import kotlin.math.sqrt

@Serializable
data class OctopusMetadata(
    val id: OctopusId,
    val width: Float,
    val height: Float,
    val density: Float,
    val provider: String,
    val metadata: OctopusMetadata? = null,
) {

    /**
     * Height is capped at width, so the size is never taller than wide. For 100x300 it becomes
     * 100x100.
     */
    internal val size : SizeF get() = SizeF(width, min(height, width))
    internal val cube : Float get() = min(height, width)
    /**
     * Scale factor against the 170 base height of constant. A capped height of 340 gives 2, so
     * ratio(10f) returns 20.
     */
    internal val ratio: Float get() = size.height / 170f
    internal val constant: SizeF get() = SizeF(349.66678f, 170f)

    /**
     * Gets the parent metadata of the current metadata.
     *
     * @return The parent metadata, or the current metadata if no parent exists.
     */
    internal val parent: OctopusMetadata get() = metadata?.parent ?: this
    internal fun ratio(value: Float) = value * ratio
    internal fun component(context: Context) = ComponentName(context, receiver)

    /**
     * Creates a new [OctopusMetadata] instance by copying the current metadata and replacing the width and height
     * with the specified values, without creating a reflection.
     *
     * @param width The new width value.
     * @param height The new height value.
     *
     * @return A new [OctopusMetadata] instance with the updated width and height.
     */
    internal fun copy(width: Float, height: Float) : OctopusMetadata {
        // Keeps the same metadata link, so parent is unchanged.
        return OctopusMetadata(id, width, height, density, provider, metadata)
    }

    /**
     * Creates a new [OctopusMetadata] instance with the specified width and height, and a reflection of the current metadata.
     *
     * @param width The width of the new [OctopusMetadata] instance.
     * @param height The height of the new [OctopusMetadata] instance.
     * @return A new [OctopusMetadata] instance with the specified width and height, and a reflection of the current metadata.
     */
    internal fun reflection(width: Float, height: Float) : OctopusMetadata {
        // Nests this instance as the parent, so parent resolves through it to the outermost
        // ancestor.
        return OctopusMetadata(id, width, height, density, provider, this)
    }

    /**
     * Gets the size of a rectangle with the area of the [cube] square and the aspect ratio of this metadata.
     *
     * @return The size of the rectangle.
     */
    internal fun rectangle() : SizeF {
        val aspect = width / height
        // Keeps the area at cube * cube and the width/height proportion. For 200x100, cube is 100
        // and aspect 2, giving about 141.42x70.71.
        val ratio = sqrt((cube * cube) * (aspect))
        val slope = sqrt((cube * cube) / aspect)
        return SizeF(ratio, slope)
    }

    /**
     * Gets the receiver class associated with the current OctopusMetadata instance.
     *
     * @return The receiver class.
     */
    @Suppress("UNCHECKED_CAST")
    internal val receiver : Class<out OctopusAppWidgetReceiver> get() = provider.toClassOf(OctopusAppWidgetReceiver::class) as Class<out OctopusAppWidgetReceiver>
}
