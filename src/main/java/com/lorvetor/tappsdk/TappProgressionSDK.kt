/*
 * Declares the progression widget's settings for the host app: progress, language and the
 * about-to-churn flag, each read by the overload taking only a context and written by the one also
 * taking a new value, plus a write-only player id and pinning.
 */
package com.lorvetor.tappsdk

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver

/**
 * The progression widget for the host app.
 */
interface TappProgressionSDK {

    fun progress(context: Context): Int

    fun progress(newValue: Int, context: Context)

    fun language(context: Context): String

    fun language(newValue: String, context: Context)

    fun isAboutToChurn(context: Context): Boolean

    fun isAboutToChurn(newValue: Boolean, context: Context)

    fun playerId(newValue: String, context: Context)

    fun pinWidget(context: Context, cls: Class<out OctopusAppWidgetReceiver>)

    fun pinWidget(bitmap: Bitmap, context: Context, cls: Class<out OctopusAppWidgetReceiver>)
}
