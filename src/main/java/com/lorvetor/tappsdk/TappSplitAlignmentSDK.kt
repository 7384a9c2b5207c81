package com.lorvetor.tappsdk

import android.content.Context
import android.content.Intent

/**
 * One side (left or right) of the split widget.
 */
interface TappSplitAlignmentSDK {

    fun day(context: Context): Int

    fun token(token: String, context: Context): String

    fun token(intent: Intent, context: Context): String

    fun state(context: Context): TappSplitAlignmentState

    suspend fun claim(state: Tapp.State, context: Context)

    suspend fun change(state: Tapp.State, context: Context)

    /**
     * A claim whose cooldown window is given by the timer components.
     */
    suspend fun claim(state: Tapp.State, components: TimerComponents, context: Context)
}
