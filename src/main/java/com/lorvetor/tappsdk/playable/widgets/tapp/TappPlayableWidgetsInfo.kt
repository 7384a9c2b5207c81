package com.lorvetor.tappsdk.playable.widgets.tapp

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lorvetor.tappsdk.TappPlayableInfo

/**
 * Lets the SDK know whether widgets are present for the SDK consuming app.
 */
interface TappPlayableWidgetsInfo {

    /**
     * The number of widgets for the current app.
     */
    fun numberOfWidgets(context: Context): Int

    /**
     * Returns whether the current app has one or more widgets.
     */
    fun isEnabled(context: Context): Boolean

    /**
     * An inverted enabled flag to allow us to simplify our conditional checks.
     */
    fun isDisabled(context: Context): Boolean

    /**
     * Subscribe to widget info updates.
     */
    fun subscribe(
        owner: LifecycleOwner,
        block: (TappPlayableInfo) -> Unit
    ): Observer<TappPlayableInfo>

    /**
     * Unsubscribe from widget info updates.
     */
    fun unsubscribe(owner: LifecycleOwner)

    /**
     * Counterpart to subscribe for callers that hold the returned Observer; the owner-based
     * overload above takes the LifecycleOwner instead.
     */
    fun unsubscribe(observer: Observer<TappPlayableInfo>)
}
