/*
 * Implements the SDK facade as a singleton that hands most calls to the shared playable helper,
 * always aimed at the PlayableAppWidget class. Prize and text-visibility reads come from encrypted
 * preferences and fall back to 0 and false when nothing is stored. Their setters store the value
 * first and then re-run the widget update. Tokens are decrypted either from a raw string or from
 * the token query parameter of an intent's data URI, and pinning uses the AppWidgetManager
 * extensions for a receiver class the caller supplies.
 */
package com.lorvetor.tappsdk.playable.source.tapp

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import com.lorvetor.tappsdk.TappPlayableSDK
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.extensions.pinWidget
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import com.lorvetor.tappsdk.playable.source.tapp.interfaces.TappPlayableWidgetsInfo

object TappPlayableSource : TappPlayableSDK {

    /**
     * This works even though clazz is declared below: clazz is a getter with no backing field, so
     * it yields the class at any point during object initialization.
     */
    override val info: TappPlayableWidgetsInfo = TappPlayableWidgetsInfoSource(clazz)

    private val clazz
        get() = PlayableAppWidget::class.java

    override fun day(context: Context) = playable.days.current(context)

    override fun playerId(context: Context) = playable.user.playerId(context)

    /**
     * A null result from claim is reported as 0.
     */
    override suspend fun claim(context: Context) = playable.claim(context, clazz) ?: 0

    override fun prize(context: Context) =
        playable.preferences.crypto.get<Int>(GlobalPlayableWidgetCryptoPreferences.Key.PrizeValue, context) ?: 0

    override fun playerId(newValue: String, context: Context) {
        playable.user.playerId(newValue, context)
    }

    override fun shouldHideTexts(context: Context) =
        playable.preferences.crypto.get<Boolean>(GlobalPlayableWidgetCryptoPreferences.Key.ShouldHideTexts, context) ?: false
    /**
     * This is the negation of the stored hide flag, so with nothing stored it returns true.
     */
    override fun shouldDisplayTexts(context: Context) = !shouldHideTexts(context)

    override suspend fun update(timer: TimerComponents, context: Context) {
        playable.update(context, timer, clazz)
    }

    /**
     * The intent overload below passes null to decrypt when the intent has no data URI or no token
     * parameter.
     */
    override fun token(token: String, context: Context): String? = playable.token.decrypt(token, context)

    // Restore '+' characters that URL decoding turned into spaces
    override fun token(intent: Intent, context: Context): String? =
        playable.token.decrypt(intent.data?.getQueryParameter("token")?.replace(" ", "+"), context)

    override fun shouldHideTexts(newValue: Boolean, context: Context) {
        playable.preferences.crypto.set(newValue, GlobalPlayableWidgetCryptoPreferences.Key.ShouldHideTexts, context)
        // Refresh the widgets so they show the new value
        clazz.init().update(context)
    }

    override fun prize(value: Int, context: Context) {
        playable.preferences.crypto.set(value, GlobalPlayableWidgetCryptoPreferences.Key.PrizeValue, context)
        // Refresh the widgets so they show the new value
        clazz.init().update(context)
    }

    override fun pinWidget(
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>,
    ) {
        // Each pin call gets the AppWidgetManager for the given context rather than caching one.
        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.pinWidget(context, cls)
    }

    override fun pinWidget(
        bitmap: Bitmap,
        context: Context,
        cls: Class<out OctopusAppWidgetReceiver>,
    ) {
        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.pinWidget(bitmap, context, cls)
    }
}
