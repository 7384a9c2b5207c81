/*
 * Holds one scratch widget's optional images, prizes and background animation, generic over the
 * image type Value and the animation type Animation so the same model serves both raw and decoded
 * forms. An optional required template, typed with strings, names which assets must be present;
 * isEmpty checks each field against it. Bitmap caching comes from BitmapAsset, and assetType
 * always reports SCRATCH.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Asset<Value, Animation> (
    internal var required: Asset<String, String>? = null,
) : BitmapAsset(),
    WidgetAssetSource<Value, Animation> {

    override var bg: Value? = null
    override var glow: Value? = null
    override var sparks: Value? = null
    override var prizes: List<Prize<String>>? = null
    override var backgroundAnimation: Animation? = null

    /**
     * SerialName maps the JSON key "scratch_board" onto this property.
     */
    @SerialName(value = "scratch_board")
    internal var scratchBoard: Value? = null

    @SerialName(value = "tutorialImage")
    internal var tutorialImage: Value? = null

    @SerialName(value = "scratch_again_in")
    internal var scratchAgainIn: Value? = null

    /**
     * Fills the seven asset fields only; required and prizes stay null, so callers copy required
     * in afterwards.
     */
    constructor(bg: Value?,
                glow: Value?,
                sparks: Value?,
                scratchBoard: Value?,
                tutorialImage: Value?,
                scratchAgainIn: Value?,
                backgroundAnimation: Animation?): this() {
        this.bg = bg
        this.glow = glow
        this.sparks = sparks
        this.scratchBoard = scratchBoard
        this.tutorialImage = tutorialImage
        this.scratchAgainIn = scratchAgainIn
        this.backgroundAnimation = backgroundAnimation
    }

    // Empty when any asset listed in the required template is missing here.
    override fun isEmpty(): Boolean {
        // Example: a template with bg set and this bg null returns true here; fields the template
        // leaves null are never demanded.
        if (required?.bg != null && bg == null) return true

        if (required?.glow != null && glow == null) return true

        if (required?.sparks != null && sparks == null) return true

        if (required?.scratchBoard != null  && scratchBoard == null) return true

        if (required?.tutorialImage != null  && tutorialImage == null) return true

        if (required?.scratchAgainIn != null && scratchAgainIn == null) return true

        if (required?.backgroundAnimation != null && backgroundAnimation == null) return true

        // prizes are not checked, so a missing prize list alone never makes the asset empty.
        return false
    }

    override val assetType: WidgetType get() = WidgetType.SCRATCH
}
