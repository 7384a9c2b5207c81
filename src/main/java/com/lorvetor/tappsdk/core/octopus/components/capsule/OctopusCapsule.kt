package com.lorvetor.tappsdk.core.octopus.components.capsule

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.core.bitmap.capsule.CapsuleBitmap
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterClipBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

/**
 *
 * RemoteViews 固定宽高胶囊 View
 *
 * 注：当前此组件依赖于 Bitmap
 *
 */
class OctopusCapsule(val context: Context, content: OctopusCenterClipBox.() -> Unit): ViewableOctopus {

    // 宽
    internal var width: OctopusDP? = null

    // 高
    internal var height: OctopusDP? = null

    // radius
    internal var radius: OctopusDP? = null

    // stroke
    internal var stroke: OctopusDP? = null

    /// backgroundColor
    internal var fillColor: Color = Color.Transparent

    // strokeColor
    internal var strokeColor: Color = Color.Transparent

    /**
     * 背景，使用 CropImage 填充背景 Bitmap
     */
    private val image = OctopusCropImage(context)

    /**
     * content runs here at construction, so its children are added to the box before the
     * background image, which body attaches later.
     */
    private val center = OctopusCenterClipBox(context).apply ( content )

    internal fun width(width: OctopusDP?) = this.apply { this.width = width }

    internal fun height(height: OctopusDP?) = this.apply { this.height = height }

    internal fun radius(radius: OctopusDP?) = this.apply { this.radius = radius }

    internal fun stroke(stroke: OctopusDP?) = this.apply { this.stroke = stroke }

    internal fun fillColor(fillColor: Color) = this.apply { this.fillColor = fillColor }

    internal fun strokeColor(strokeColor: Color) = this.apply { this.strokeColor = strokeColor }

    override val node get() = center.node

    /**
     * The first read calls body, which builds the bitmap from the current size, radius, stroke and
     * colours and attaches the background image once, so set these before reading views.
     */
    override val views by lazy { body(center, image).views }
}

private fun OctopusCapsule.body(box: OctopusCenterClipBox, image: OctopusCropImage): OctopusCenterClipBox {

    // 使用 background 做一个 bitmap
    val bitmap = CapsuleBitmap(width, height, radius, stroke, fillColor, strokeColor, context)

    // first, add Background Image
    val clipBox = box.width(width).height(height)
    // The very low zIndex keeps the background image beneath the content of the center box.
    val backgroundImage = image.zIndex(-999.0).bitmap(bitmap).width(width).height(height)
    clipBox.node.child(backgroundImage.node)
    clipBox.views.child(clipBox.octViewId, backgroundImage.views)

    return clipBox as OctopusCenterClipBox
}
