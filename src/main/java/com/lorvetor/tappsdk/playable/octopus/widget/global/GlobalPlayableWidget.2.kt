package com.lorvetor.tappsdk.playable.octopus.widget.global

import android.content.Context

import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.days.GlobalPlayableWidgetDays
import com.lorvetor.tappsdk.playable.octopus.widget.global.days.next
import com.lorvetor.tappsdk.playable.octopus.widget.global.preferences.crypto.GlobalPlayableWidgetCryptoPreferences
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

fun getPlayable(): GlobalPlayableWidget = GlobalPlayableWidget

// Clears the current day's token, prize and selected texts, then moves on to the next day.
private fun redeem(
    context: Context,
    change: Boolean
): GlobalPlayableWidgetDays.Days {
    GlobalPlayableWidget.token.clear(context)
    GlobalPlayableWidget.collect.clearPrize(context)
    GlobalPlayableWidget.preferences.crypto.remove(GlobalPlayableWidgetCryptoPreferences.Key.SelectedTexts, context)

    // Reported before next(), so the redeemed event names the day just cleared, not the new one.
    GlobalPlayableWidget.analytics.redeemed(GlobalPlayableWidget.days.current(context), context)
    return GlobalPlayableWidget.days.next(context)
}

internal suspend fun performClaim(context: Context, playable: Class<out PlayableAppWidget>): Int {
    // The collect check reads the state of the current day before redeem advances it, so it
    // describes the day being cleared.
    val days = redeem(context, GlobalPlayableWidget.states.current(GlobalPlayableWidget.days.current(context), context)?.rawValue == PlayableStateRawValue.Collect)
    val widget = playable.init()
    widget.sync(context) { data(OctopusAppWidgetDataValue.Unspecified()) }

    // The next state is applied to the day just redeemed, while analytics reports the new current
    // day.
    GlobalPlayableWidget.states.next(days.previous, context)
    GlobalPlayableWidget.analytics.next(days.current, context)
    GlobalPlayableWidget.states.unavailable(context, days.previous)

    (widget as OctopusAppWidgetUpdate).update(context)
    return days.current
}

internal suspend fun performUpdate(context: Context, components: TimerComponents, playable: Class<out PlayableAppWidget>) {
    val days = redeem(context, GlobalPlayableWidget.states.current(GlobalPlayableWidget.days.current(context), context)?.rawValue == PlayableStateRawValue.Collect)
    val widget = playable.init()
    widget.sync(context) { data(OctopusAppWidgetDataValue.Unspecified()) }

    // Unlike a claim, the redeemed day only moves to its next state while no unavailable state is
    // active.
    if (GlobalPlayableWidget.states.unavailable(context)?.isActive != true) {
        GlobalPlayableWidget.states.next(days.previous, context)
    }
    GlobalPlayableWidget.analytics.next(days.current, context)

    GlobalPlayableWidget.states.unavailable(context, components)
    (widget as OctopusAppWidgetUpdate).update(context)
}
