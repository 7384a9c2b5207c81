/*
 * Chainable helpers that record view settings on a RemoteViews for a given view id and, apart from
 * the click helpers and weakReference, return the same instance, so calls such as
 * fillMaxSize(id).alpha(id, 0.5f) build on one object. No real view is touched here: the recorded
 * actions run later, when the host applies the RemoteViews. Nullable arguments are skipped instead
 * of applied, so earlier or layout-defined values stay in place. The click helpers catch any
 * failure and only log it.
 */
package com.lorvetor.tappsdk.core.extensions

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RemoteViews

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.enums.GravityOctopus
import com.lorvetor.tappsdk.core.octopus.enums.rawValue
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus

import java.lang.ref.WeakReference

import kotlin.reflect.KClass

/**
 * Records the width action first and then the height action, both on the same view.
 */
fun RemoteViews.fillMaxSize(viewId: Int): RemoteViews = this.fillMaxWidth(viewId).fillMaxHeight(viewId)

fun RemoteViews.fillMaxWidth(viewId: Int): RemoteViews {
    // MATCH_PARENT is a negative constant and only works as a layout size with COMPLEX_UNIT_PX,
    // which lets the host treat it as the special value rather than as a pixel count.
    this.setViewLayoutWidth(viewId, MATCH_PARENT.toFloat(), TypedValue.COMPLEX_UNIT_PX)
    return this
}

fun RemoteViews.fillMaxHeight(viewId: Int): RemoteViews {
    this.setViewLayoutHeight(viewId, MATCH_PARENT.toFloat(), TypedValue.COMPLEX_UNIT_PX)
    return this
}

fun RemoteViews.wrapContentWidth(viewId: Int): RemoteViews {
    this.setViewLayoutWidth(viewId, WRAP_CONTENT.toFloat(), TypedValue.COMPLEX_UNIT_PX)
    return this
}

fun RemoteViews.wrapContentHeight(viewId: Int): RemoteViews {
    this.setViewLayoutHeight(viewId, WRAP_CONTENT.toFloat(), TypedValue.COMPLEX_UNIT_PX)
    return this
}

fun RemoteViews.alpha(viewId: Int, value: Float): RemoteViews {
    // setFloat names a view method that the host calls by reflection at apply time, so the target
    // view must support a remotable setAlpha, or applying the RemoteViews fails.
    this.setFloat(viewId, "setAlpha", value)
    return this
}

fun RemoteViews.scale(viewId: Int, factor: Float): RemoteViews {
    return this.scaleX(viewId, factor).scaleY(viewId, factor)
}

fun RemoteViews.zIndex(viewId: Int, idx: Double?): RemoteViews {
    // A null index leaves the view's elevation as it is; for example 2.0 becomes setElevation(2f).
    idx?.let { this.setFloat(viewId, "setElevation", it.toFloat()) }
    return this
}

fun RemoteViews.scaleX(viewId: Int, factor: Float): RemoteViews {
    this.setFloat(viewId, "setScaleX", factor)
    return this
}

fun RemoteViews.scaleY(viewId: Int, factor: Float): RemoteViews {
    this.setFloat(viewId, "setScaleY", factor)
    return this
}

fun RemoteViews.fillColor(viewId: Int, color: Int): RemoteViews {
    // Calls setColorFilter(int) on the target at apply time, so the view is expected to be an
    // ImageView-style view with that method.
    this.setInt(viewId, "setColorFilter", color)
    return this
}

fun RemoteViews.rotation(viewId: Int, angle: Float): RemoteViews {
    this.setFloat(viewId, "setRotation", angle)
    return this
}

fun RemoteViews.fillColor(viewId: Int, color: Color): RemoteViews {
    // The Compose Color is converted to a packed ARGB int before it is recorded.
    this.setInt(viewId, "setColorFilter", color.toArgb())
    return this
}

fun RemoteViews.background(viewId: Int, value: Color): RemoteViews {
    this.setInt(viewId, "setBackgroundColor", value.toArgb())
    return this
}

fun RemoteViews.child(viewId: Int, views: RemoteViews?): RemoteViews {
    // addView(viewId, null) would clear the container, so a null child adds nothing.
    views?.let { this.addView(viewId, it) }
    return this
}

fun RemoteViews.adjustBounds(viewId: Int, bool: Boolean): RemoteViews {
    this.setBoolean(viewId, "setAdjustViewBounds", bool)
    return this
}

fun RemoteViews.offsetY(viewId: Int, cx: Context, dy: OctopusDP?): RemoteViews {
    // The offset is turned into a float through dimension(cx) when this is called, so it is tied
    // to the current context's display metrics, and a null offset records nothing.
    dy?.let { this.setFloat(viewId, "setTranslationY", it.dimension(cx)) }
    return this
}

fun RemoteViews.offsetX(viewId: Int, cx: Context, dx: OctopusDP?): RemoteViews {
    dx?.let { this.setFloat(viewId, "setTranslationX", it.dimension(cx)) }
    return this
}

fun RemoteViews.bitmap(viewId: Int, value: Bitmap?): RemoteViews {
    value?.let { this.setImageViewBitmap(viewId, value) }
    return this
}

fun RemoteViews.visibility(viewId: Int, value: VisibilityOctopus): RemoteViews {
    // rawValue is expected to be one of the View visibility constants accepted by
    // setViewVisibility.
    this.setViewVisibility(viewId, value.rawValue)
    return this
}

fun RemoteViews.size(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    return this.width(viewId, context, dp).height(viewId, context, dp)
}

fun RemoteViews.width(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    // The dp value is passed unconverted with COMPLEX_UNIT_DIP, so the host converts it at apply
    // time; the min and max helpers below convert to pixels here instead.
    this.setViewLayoutWidth(viewId, dp.value, TypedValue.COMPLEX_UNIT_DIP)
    return this
}

fun RemoteViews.maxWidth(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    // Converted to whole pixels with px(context) now, because setMaxWidth takes a pixel int.
    this.setInt(viewId, "setMaxWidth", dp.px(context))
    return this
}

fun RemoteViews.maxHeight(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    this.setInt(viewId, "setMaxHeight", dp.px(context))
    return this
}

fun RemoteViews.minWidth(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    this.setInt(viewId, "setMinimumWidth", dp.px(context))
    return this
}

fun RemoteViews.minHeight(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    this.setInt(viewId, "setMinimumHeight", dp.px(context))
    return this
}

fun RemoteViews.gravity(viewId: Int, gravity: GravityOctopus): RemoteViews {
    this.setInt(viewId, "setGravity", gravity.rawValue)
    return this
}

fun RemoteViews.height(viewId: Int, context: Context, dp: OctopusDP): RemoteViews {
    this.setViewLayoutHeight(viewId, dp.value, TypedValue.COMPLEX_UNIT_DIP)
    return this
}

fun RemoteViews.textSize(viewId: Int, context: Context, sp: Float): RemoteViews {
    // The size is recorded in sp units, so the user's font scale is applied when the text is
    // shown.
    this.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sp)
    return this
}

fun RemoteViews.setOnAction(viewId: Int, id: Int, context: Context, metadata: OctopusMetadata, action: KClass<out ActionableOctopus>)
{
    // Any Throwable from building the pending intent is caught and logged, which leaves the view
    // with no click handler.
    try{
        this.setOnClickPendingIntent(viewId, action.pending(id, metadata, context))
    }catch (_: Throwable){
        Log.d("Tapp Info", "set action issue (no widget id)")
    }
}

fun RemoteViews.setOnAction(viewId: Int, id: Int, uuid: String?, bytes: ByteArray?, metadata: OctopusMetadata, context: Context, action: KClass<out ActionableOctopus>)
{
    try{
        // Same as the simpler overload, but extraPending also receives the optional uuid and
        // bytes.
        this.setOnClickPendingIntent(viewId, action.extraPending(id, uuid, bytes, metadata, context))
    }catch (_: Throwable){
        Log.d("Tapp Info", "set action issue (no widget id)")
    }
}

fun RemoteViews.padding(
    viewId: Int,
    context: Context,
    top: OctopusDP = OctopusDP(0f),
    left: OctopusDP = OctopusDP(0f),
    right: OctopusDP = OctopusDP(0f),
    bottom: OctopusDP = OctopusDP(0f)
): RemoteViews {
    // setViewPadding takes left, top, right, bottom, while this function lists top first, so
    // callers should use named arguments; any side left out stays at 0 px.
    this.setViewPadding(
        viewId,
        left.px(context),
        top.px(context),
        right.px(context),
        bottom.px(context)
    )
    return this
}

fun RemoteViews.setOnActionUpdate(viewId: Int, id: Int, metadata: OctopusMetadata, context: Context, action: KClass<out ActionableOctopus>)
{
    try{
        // Uses updatePending instead of pending; a failure is logged and the click is left unset.
        this.setOnClickPendingIntent(viewId, action.updatePending(id, metadata, context))
    }catch (_: Throwable){
        Log.d("Tapp Info", "set update action issue (no widget id)")
    }
}

/**
 * The reference can hold null, and its target may be cleared once nothing else keeps the
 * RemoteViews alive.
 */
fun RemoteViews?.weakReference(): WeakReference<RemoteViews?> = WeakReference(this)
