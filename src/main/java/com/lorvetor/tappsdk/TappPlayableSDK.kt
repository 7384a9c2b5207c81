/*
 * Declares what the host app can do with the playable widget: read the current day, read and write
 * the player id, prize and text-hiding flag, claim a day or update the timer while suspended, look
 * up a token from a string or an intent, and pin a receiver class, with or without a preview
 * bitmap.
 */
package com.lorvetor.tappsdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.playable.source.tapp.interfaces.TappPlayableWidgetsInfo

/**
 * The playable widget for the host app.
 */
interface TappPlayableSDK {

    val info: TappPlayableWidgetsInfo

    fun day(context: Context): Int

    fun playerId(context: Context): String

    fun playerId(newValue: String, context: Context)

    /**
     * Claims the day's prize and moves on to the next day; returns the new current day.
     */
    suspend fun claim(context: Context): Int

    fun prize(context: Context): Int

    fun prize(value: Int, context: Context)

    fun shouldHideTexts(context: Context): Boolean

    fun shouldHideTexts(newValue: Boolean, context: Context)

    fun shouldDisplayTexts(context: Context): Boolean

    suspend fun update(timer: TimerComponents, context: Context)

    /**
     * Nullable result, unlike the split alignment's token.
     */
    fun token(token: String, context: Context): String?

    fun token(intent: Intent, context: Context): String?

    fun pinWidget(context: Context, cls: Class<out OctopusAppWidgetReceiver>)

    fun pinWidget(bitmap: Bitmap, context: Context, cls: Class<out OctopusAppWidgetReceiver>)
}
