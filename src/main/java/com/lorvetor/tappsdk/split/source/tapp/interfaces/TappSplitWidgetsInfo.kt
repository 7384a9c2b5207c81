package com.lorvetor.tappsdk.split.source.tapp.interfaces

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lorvetor.tappsdk.TappSplitInfo

/**
 * Lets the SDK know whether widgets are present for the SDK consuming app.
 */
interface TappSplitWidgetsInfo {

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
        block: (TappSplitInfo) -> Unit
    ): Observer<TappSplitInfo>

    /**
     * Unsubscribe from widget info updates.
     */
    fun unsubscribe(owner: LifecycleOwner)

    /**
     * Overload taking the Observer that subscribe returned, for callers that kept that handle
     * instead of the LifecycleOwner it was registered with.
     */
    fun unsubscribe(observer: Observer<TappSplitInfo>)
}
