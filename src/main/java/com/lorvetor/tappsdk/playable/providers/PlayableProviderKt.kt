/*
 * Gives PlayableProvider its day values by forwarding to playable.days, so the provider keeps no
 * day state of its own.
 */
@file:JvmName("PlayableProviderKt")

package com.lorvetor.tappsdk.playable.providers

import android.content.Context
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal fun PlayableProvider.currentDay(
    context: Context,
) = playable.days.current(
    context = context,
)

internal fun PlayableProvider.previousDay(
    context: Context,
) = playable.days.previous(
    context = context,
)

/**
 * reset and request compare currentDay against this count to decide when the day goes back to 1.
 */
internal fun PlayableProvider.numberOfDays(
    context: Context,
) = playable.days.numberOfDays(context)
