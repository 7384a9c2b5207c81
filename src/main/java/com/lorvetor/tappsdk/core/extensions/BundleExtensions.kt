package com.lorvetor.tappsdk.core.extensions

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.util.SizeF

/**
 * Retrieves the widget's [SizeF] from this [Bundle], using the "appWidgetMinWidth" and
 * "appWidgetMinHeight" integer keys.
 *
 * If either key is not found, each defaults to 0.
 *
 * @return A [SizeF] representing the widget's size, with width derived from "appWidgetMinWidth"
 *         and height derived from "appWidgetMinHeight".
 */
internal fun Bundle.widgetSize(): SizeF {
    // getInt returns 0 for absent keys. Values are in dp. Min width with min height mixes the
    // portrait width and the landscape height.
    val minWidth = getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    val minHeight = getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
    return SizeF(minWidth.toFloat(), minHeight.toFloat())
}

/**
 * Retrieves the widget's "origin" [SizeF] from this [Bundle], using the
 * "appWidgetMinWidth" and "appWidgetMaxHeight" integer keys.
 *
 * @return A [SizeF] with width from "appWidgetMinWidth" and height from "appWidgetMaxHeight".
 */
internal fun Bundle.origin(): SizeF {
    // Min width with max height are the widget's dimensions in portrait orientation.
    val x = getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH).toFloat()
    val y = getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT).toFloat()
    return SizeF(x, y)
}
