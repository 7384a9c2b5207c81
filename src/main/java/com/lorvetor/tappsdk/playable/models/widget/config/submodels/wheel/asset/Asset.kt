/*
 * Holds the asset set of a wheel widget, generic over the image type Value and the background
 * animation type Animation, so one class carries both raw bytes and decoded images. Fields are
 * filled by the serializer or by the secondary constructor. An optional required set of
 * string-typed assets marks which entries must be present, and isEmpty returns true when any of
 * them is null here. toBitmap decodes a ByteArray set into Bitmap and Gifable values and carries
 * required across.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.gifable.toGifable

@Serializable
class Asset<Value, Animation>(
    internal var required: Asset<String, String>? = null,
) : BitmapAsset(), WidgetAssetSource<Value, Animation> {

    override var bg: Value? = null
    override var glow: Value? = null
    override var sparks: Value? = null
    /**
     * The secondary constructor does not take this, isEmpty does not check it, and toBitmap does
     * not copy it.
     */
    override var prizes: List<Prize<String>>? = null
    override var backgroundAnimation: Animation? = null
    internal var wheel: Value? = null

    @SerialName("wheel-spin")
    internal var wheelSpin: Value? = null

    @SerialName("wheel-frame")
    internal var wheelFrame: Value? = null

    @SerialName("wheel-picker")
    internal var wheelPicker: Value? = null

    @SerialName("spin_again_in")
    internal var spinAgainIn: Value? = null

    internal var tutorialImage: Value? = null

    /**
     * Delegates to the primary constructor, so required starts null and isEmpty returns false
     * until required is set, as toBitmap does afterwards.
     */
    constructor(
        bg: Value?,
        glow: Value?,
        wheel: Value?,
        sparks: Value?,
        wheelSpin: Value?,
        wheelFrame: Value?,
        wheelPicker: Value?,
        spinAgainIn: Value?,
        tutorialImage: Value?,
        backgroundAnimation: Animation?,
    ) : this() {
        this.bg = bg
        this.glow = glow
        this.wheel = wheel
        this.sparks = sparks
        this.wheelSpin = wheelSpin
        this.wheelFrame = wheelFrame
        this.wheelPicker = wheelPicker
        this.spinAgainIn = spinAgainIn
        this.tutorialImage = tutorialImage
        this.backgroundAnimation = backgroundAnimation
    }

    // Empty when any asset set in [required] is missing here.
    override fun isEmpty(): Boolean = (required?.bg != null && bg == null) ||
            (required?.glow != null && glow == null) ||
            (required?.wheel != null && wheel == null) ||
            (required?.sparks != null && sparks == null) ||
            (required?.wheelSpin != null && wheelSpin == null) ||
            (required?.wheelFrame != null && wheelFrame == null) ||
            (required?.wheelPicker != null && wheelPicker == null) ||
            (required?.spinAgainIn != null && spinAgainIn == null) ||
            (required?.tutorialImage != null && tutorialImage == null) ||
            (required?.backgroundAnimation != null && backgroundAnimation == null)

    override val assetType: WidgetType get() = WidgetType.WHEEL
}

internal fun Asset<ByteArray, ByteArray>.toBitmap() =
    Asset<Bitmap, Gifable>(
        bg?.toBitmap(),
        glow?.toBitmap(),
        wheel?.toBitmap(),
        sparks?.toBitmap(),
        wheelSpin?.toBitmap(),
        wheelFrame?.toBitmap(),
        wheelPicker?.toBitmap(),
        spinAgainIn?.toBitmap(),
        tutorialImage?.toBitmap(),
        backgroundAnimation?.toGifable(),
    ).apply {
        // Without this copy the decoded set would never report empty; for example, with
        // required.glow non-null and glow bytes absent, the result's glow is null and isEmpty
        // returns true only because required is carried over.
        required = this@toBitmap.required
    }
