/*
 * Provides the shared base for Octopus widgets: a RemoteViews inflated from a layout id in the
 * context's package, with a single view id that every modifier writes to. Subclasses pass
 * themselves as T, so chained calls keep the subclass type. Each view also owns an OctopusNode
 * made from itself. Most modifiers that take a nullable argument skip a null and leave the view
 * unchanged, while offset and padding have their own default rules.
 */
package com.lorvetor.tappsdk.core.octopus.components.view

import android.content.Context
import android.widget.RemoteViews

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.extensions.alpha
import com.lorvetor.tappsdk.core.extensions.background
import com.lorvetor.tappsdk.core.extensions.fillMaxHeight
import com.lorvetor.tappsdk.core.extensions.fillMaxSize
import com.lorvetor.tappsdk.core.extensions.fillMaxWidth
import com.lorvetor.tappsdk.core.extensions.height
import com.lorvetor.tappsdk.core.extensions.offsetX
import com.lorvetor.tappsdk.core.extensions.offsetY
import com.lorvetor.tappsdk.core.extensions.padding
import com.lorvetor.tappsdk.core.extensions.rotation
import com.lorvetor.tappsdk.core.extensions.scale
import com.lorvetor.tappsdk.core.extensions.scaleX
import com.lorvetor.tappsdk.core.extensions.scaleY
import com.lorvetor.tappsdk.core.extensions.size
import com.lorvetor.tappsdk.core.extensions.visibility
import com.lorvetor.tappsdk.core.extensions.width
import com.lorvetor.tappsdk.core.extensions.wrapContentHeight
import com.lorvetor.tappsdk.core.extensions.wrapContentWidth
import com.lorvetor.tappsdk.core.extensions.zIndex
import com.lorvetor.tappsdk.core.octopus.components.view.nodes.OctopusNode
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

// Fluent builder over RemoteViews: every modifier targets octViewId and returns the concrete subtype T.
abstract class OctopusView<T : OctopusView<T>>(
    val context: Context,
    val octLayoutId: Int,
    val octViewId: Int
) : RemoteViews(context.packageName, octLayoutId), ViewableOctopus {

    /**
     * The node is built once for each view from this instance, and subclasses cannot replace it.
     */
    final override val node = OctopusNode(this)

    /**
     * views returns this instance, so every extension call changes the RemoteViews object that is
     * being built.
     */
    override val views: RemoteViews get() = this

    /**
     * The unchecked cast to T is correct only when the subclass passes itself as T, as OctopusText
     * and OctopusBoldText do.
     */
    internal fun id(value: String): T = apply { node.id(value) } as T

    internal fun fillMaxSize(): T = apply { views.fillMaxSize(octViewId) } as T

    internal fun fillMaxWidth(): T = apply { views.fillMaxWidth(octViewId) } as T

    internal fun fillMaxHeight(): T = apply { views.fillMaxHeight(octViewId) } as T

    internal fun wrapContentWidth(): T = apply { views.wrapContentWidth(octViewId) } as T

    internal fun alpha(value: Float): T = apply { views.alpha(octViewId, value) } as T

    internal fun wrapContentHeight(): T = apply { views.wrapContentHeight(octViewId) } as T

    /**
     * A null index writes nothing, so any value set earlier stays.
     */
    internal fun zIndex(idx: Double?): T = apply {
        idx?.let { views.zIndex(octViewId, it) }
    } as T

    internal fun scale(factor: Float?): T = apply {
        factor?.let { views.scale(octViewId, it) }
    } as T

    internal fun scaleX(factor: Float?): T = apply {
        factor?.let { views.scaleX(octViewId, it) }
    } as T

    internal fun scaleY(factor: Float?): T = apply {
        factor?.let { views.scaleY(octViewId, it) }
    } as T

    /**
     * The context is passed so the extension can work with dp values.
     */
    internal fun size(dp: OctopusDP?): T = apply {
        dp?.let { views.size(octViewId, context, it) }
    } as T

    internal fun width(dp: OctopusDP?): T = apply {
        dp?.let { views.width(octViewId, context, it) }
    } as T

    internal fun height(dp: OctopusDP?): T = apply {
        dp?.let { views.height(octViewId, context, it) }
    } as T

    internal fun rotation(angle: Float): T = apply { views.rotation(octViewId, angle) } as T

    internal fun offsetY(dy: OctopusDP?): T = apply {
        dy?.let { views.offsetY(octViewId, context, it) }
    } as T

    internal fun offsetX(dx: OctopusDP?): T = apply {
        dx?.let { views.offsetX(octViewId, context, it) }
    } as T

    internal fun background(color: Color?): T = apply {
        color?.let { views.background(octViewId, it) }
    } as T

    internal fun visibility(visibility: VisibilityOctopus?): T = apply {
        visibility?.let { views.visibility(octViewId, it) }
    } as T

    /**
     * Omitted arguments default to 0 dp, but an explicit null is passed to the extensions as it
     * is, unlike the null-skipping modifiers above.
     */
    internal fun offset(
        y: OctopusDP? = OctopusDP(0f),
        x: OctopusDP? = OctopusDP(0f)
    ): T = apply {
        // offsetX is called on the value that offsetY returns, so the vertical offset is applied
        // first.
        views.offsetY(octViewId, context, y).offsetX(octViewId, context, x)
    } as T

    internal fun padding(
        top: OctopusDP? = OctopusDP(0f),
        left: OctopusDP? = OctopusDP(0f),
        right: OctopusDP? = OctopusDP(0f),
        bottom: OctopusDP? = OctopusDP(0f),
    ): T = apply {
        // Every null side becomes 0 dp, so all four sides are always passed; for example,
        // padding(top = OctopusDP(8f)) sends 8 dp for top and 0 dp for left, right and bottom.
        views.padding(octViewId, context, top ?: OctopusDP(0f), left ?: OctopusDP(0f), right ?: OctopusDP(0f), bottom ?: OctopusDP(0f))
    } as T
}
