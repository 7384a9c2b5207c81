/*
 * Models the asset set of the HARVEST widget type, generic in the form of its images (Value) and
 * of its single animation (Animation). toBitmap turns a byte-form instance into Bitmap and Gifable
 * form and copies over the required template, an Asset<String, String> that isEmpty compares
 * against. Every field defaults to null, so any key may be absent from the input, and most
 * property names map to snake_case keys through SerialName.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.gifable.toGifable
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each present byte array is decoded with the toBitmap extension and the animation with toGifable,
 * while null entries stay null. The secondary constructor delegates to this(), which leaves
 * required null, so it has to be set afterwards.
 */
fun Asset<ByteArray, ByteArray>.toBitmap(): Asset<Bitmap, Gifable> {
    val new = Asset<Bitmap, Gifable>(
        bg = bg?.toBitmap(),
        glow = glow?.toBitmap(),
        sparks = sparks?.toBitmap(),
        action = action?.toBitmap(),
        harvestBoard = harvestBoard?.toBitmap(),
        unavailableBoard = unavailableBoard?.toBitmap(),
        harvestStartBoard = harvestStartBoard?.toBitmap(),
        harvestStartAction = harvestStartAction?.toBitmap(),
        unavailableBackground = unavailableBackground?.toBitmap(),
        unavailableAlternativeBackground = unavailableAlternativeBackground?.toBitmap(),
        backgroundAnimation = backgroundAnimation?.toGifable()
    )
    // Without this copy, required stays null, and isEmpty on the result would then return false
    // however many fields are missing.
    new.required = required
    return new
}

/**
 * required sits in the primary constructor, so it is serialized as an optional property alongside
 * the properties declared in the body.
 */
@Serializable
class Asset<Value, Animation>(
    internal var required: Asset<String, String>? = null
) : BitmapAsset(),
    WidgetAssetSource<Value, Animation> {

    /**
     * Fills every image field and the animation from the arguments, while prizes and required keep
     * their null defaults.
     */
    constructor(
        bg: Value?,
        glow: Value?,
        sparks: Value?,
        action: Value?,
        harvestBoard: Value?,
        unavailableBoard: Value?,
        harvestStartBoard: Value?,
        harvestStartAction: Value?,
        unavailableBackground: Value?,
        unavailableAlternativeBackground: Value?,
        backgroundAnimation: Animation?
    ) : this() {
        this.bg = bg
        this.glow = glow
        this.sparks = sparks
        this.action = action
        this.harvestBoard = harvestBoard
        this.unavailableBoard = unavailableBoard
        this.harvestStartBoard = harvestStartBoard
        this.harvestStartAction = harvestStartAction
        this.backgroundAnimation = backgroundAnimation
        this.unavailableBackground = unavailableBackground
        this.unavailableAlternativeBackground = unavailableAlternativeBackground
    }

    /**
     * Fixed to HARVEST for every Value and Animation type.
     */
    override val assetType: WidgetType
        get() = WidgetType.HARVEST

    override var bg: Value? = null
    override var glow: Value? = null
    override var sparks: Value? = null
    override var prizes: List<Prize<String>>? = null

    @SerialName("background_animation")
    override var backgroundAnimation: Animation? = null

    internal var action: Value? = null

    @SerialName("harvest_board")
    internal var harvestBoard: Value? = null

    @SerialName("harvest_start_board")
    internal var harvestStartBoard: Value? = null

    @SerialName("harvest_start_action")
    internal var harvestStartAction: Value? = null

    @SerialName("harvest_unavailable_board")
    internal var unavailableBoard: Value? = null

    @SerialName("harvest_unavailable_background")
    internal var unavailableBackground: Value? = null

    @SerialName("harvest_unavailable_alternative_background")
    internal var unavailableAlternativeBackground: Value? = null

    // Empty when any entry that is set in the required template is missing here.
    override fun isEmpty(): Boolean {
        // With required null, every clause is false, so the result is false. Example: if required
        // has only bg set, an asset with bg and glow both null gives true through the first
        // clause, while one with bg set and glow null gives false, since glow is not required.
        return (required?.bg != null && bg == null)
                || (required?.glow != null && glow == null)
                || (required?.sparks != null && sparks == null)
                || (required?.action != null && action == null)
                || (required?.harvestBoard != null && harvestBoard == null)
                || (required?.harvestStartBoard != null && harvestStartBoard == null)
                || (required?.harvestStartAction != null && harvestStartAction == null)
                || (required?.unavailableBoard != null && unavailableBoard == null)
                || (required?.backgroundAnimation != null && backgroundAnimation == null)
                || (required?.unavailableBackground != null && unavailableBackground == null)
                || (required?.unavailableAlternativeBackground != null
                && unavailableAlternativeBackground == null)
    }
}
