package com.lorvetor.tappsdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.split.source.tapp.interfaces.TappSplitWidgetsInfo

/**
 * The split widget for the host app: widget info, the two alignments, the player id and pinning.
 */
interface TappSplitSDK {

    val info: TappSplitWidgetsInfo

    val left: TappSplitAlignmentSDK

    val right: TappSplitAlignmentSDK

    /**
     * The alignment named by a widget's click intent.
     */
    fun alignment(intent: Intent): String

    fun playerId(context: Context): String

    fun playerId(newValue: String, context: Context)

    fun pinWidget(context: Context, cls: Class<out OctopusAppWidgetReceiver>)

    fun pinWidget(bitmap: Bitmap, context: Context, cls: Class<out OctopusAppWidgetReceiver>)
}
