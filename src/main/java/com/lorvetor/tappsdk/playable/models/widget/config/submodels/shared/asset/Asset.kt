/*
 * Holds four optional image slots of any value type, plus an optional string-typed Asset whose
 * non-null slots mark which slots are required; isEmpty compares the two slot by slot.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset

import kotlinx.serialization.Serializable

/***
 * This is the model for the asset of any object.
 */
@Serializable
class Asset<Value>(
    internal var required: Asset<String>? = null
) {
    /**
     * Leaves required null, so isEmpty stays false until a caller assigns required.
     */
    internal constructor(logo: Value?, claim: Value?, smallLogo: Value?, widgetOverlayImage: Value?) : this() {
        this.logo = logo
        this.claim = claim
        this.smallLogo = smallLogo
        this.widgetOverlayImage = widgetOverlayImage
    }

    internal var logo: Value? = null
    internal var claim: Value? = null
    internal var smallLogo: Value? = null
    internal var widgetOverlayImage: Value? = null

    // True when an asset marked as required is missing.
    internal val isEmpty: Boolean
        get() = (required?.logo != null && logo == null) ||
                (required?.claim != null && claim == null) ||
                (required?.smallLogo != null && smallLogo == null) ||
                (required?.widgetOverlayImage != null && widgetOverlayImage == null)
}
