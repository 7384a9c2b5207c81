/*
 * Provides chainable setters for an image view. Each setter writes one property of the view with
 * id octViewId into the inherited views and returns the receiver cast to the concrete subclass T.
 * Setters that take a nullable value skip the write when it is null, so optional styling can be
 * passed straight through.
 */
package com.lorvetor.tappsdk.core.octopus.components.images.image

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.extensions.adjustBounds
import com.lorvetor.tappsdk.core.extensions.fillColor
import com.lorvetor.tappsdk.core.extensions.maxHeight
import com.lorvetor.tappsdk.core.extensions.maxWidth
import com.lorvetor.tappsdk.core.extensions.minHeight
import com.lorvetor.tappsdk.core.extensions.minWidth
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP

/**
 * The self type T lets every setter hand back the subclass, so a type declared as Foo :
 * OctopusImage<Foo> gets Foo back from bitmap(...).
 */
abstract class OctopusImage<T : OctopusImage<T>>(
    context: Context, octLayoutId: Int, octViewId: Int
) : OctopusView<T>(context, octLayoutId, octViewId) {

    internal fun bitmap(value: Bitmap?) = apply {
        value?.let { views.setImageViewBitmap(octViewId, value) }
    } as T

    internal fun fillColor(color: Int?) = apply {
        color?.let { views.fillColor(octViewId, color) }
    } as T

    /**
     * Unlike minWidth and minHeight, the max setters take a non-null size and always write.
     */
    internal fun maxWidth(dp: OctopusDP) = apply {
        views.maxWidth(octViewId, context, dp)
    } as T

    internal fun maxHeight(dp: OctopusDP) = apply {
        views.maxHeight(octViewId, context, dp)
    } as T

    internal fun minWidth(dp: OctopusDP?) = apply {
        dp?.let { views.minWidth(octViewId, context, it) }
    } as T

    internal fun minHeight(dp: OctopusDP?) = apply {
        dp?.let { views.minHeight(octViewId, context, it) }
    } as T

    /**
     * Compose Color overload of the Int version above; it also does nothing when passed null.
     */
    internal fun fillColor(color: Color?) = apply {
        color?.let { views.fillColor(octViewId, it) }
    } as T

    internal fun adjustBounds(flag: Boolean) = apply {
        views.adjustBounds(octViewId, flag)
    } as T

    /**
     * Sets the image from a resource id, with no null check because resId is a plain Int.
     */
    internal fun drawable(resId: Int) = apply {
        views.setImageViewResource(octViewId, resId)
    } as T
}
