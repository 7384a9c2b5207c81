/*
 * Answers widget status queries for one widget class by reading `split.events.info` with `cls`. It
 * also forwards lifecycle-aware subscriptions to `split.events`. The `Observer` returned by
 * `subscribe` is the handle that `unsubscribe(observer)` takes. `unsubscribe(owner)` instead
 * removes subscriptions by their lifecycle owner.
 */
package com.lorvetor.tappsdk.split.source.tapp

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.lorvetor.tappsdk.TappSplitInfo
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.source.tapp.interfaces.TappSplitWidgetsInfo

/**
 * `cls` is the key for every info query, so the answers match only event state recorded under that
 * same class.
 */
class TappSplitInfoSource(
    val cls: Class<out SplitAppWidget>
) : TappSplitWidgetsInfo {

    override fun isEnabled(context: Context): Boolean {
        return split
            .events
            .info
            .isEnabled(
                context,
                cls
            )
    }

    override fun isDisabled(context: Context): Boolean {
        return split
            .events
            .info
            .isDisabled(
                context,
                cls
            )
    }

    /**
     * Returns the count that `split.events.info` reports for `cls`.
     */
    override fun numberOfWidgets(context: Context): Int {
        return split
            .events
            .info
            .numberOfWidgets(
                context,
                cls
            )
    }

    /**
     * Removes subscriptions by lifecycle owner, with no need for the observer handle.
     */
    override fun unsubscribe(
        owner: LifecycleOwner
    ) {
        split
            .events
            .unsubscribe(
                owner
            )
    }

    override fun unsubscribe(
        observer: Observer<TappSplitInfo>
    ) {
        split
            .events
            .unsubscribe(
                observer
            )
    }

    /**
     * Keep the returned observer if it must be removed before `owner` ends, and pass it to
     * `unsubscribe(observer)`.
     */
    override fun subscribe(
        owner: LifecycleOwner,
        block: (TappSplitInfo) -> Unit
    ): Observer<TappSplitInfo> {
        return split
            .events
            .subscribe(
                owner,
                block
            )
    }
}
