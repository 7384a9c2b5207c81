/*
 * Answers widget-info queries for one widget class by delegating to the shared playable helper.
 * The enabled, disabled and count checks pass the stored class, while subscribe and both
 * unsubscribe overloads ignore it and use the shared event stream. subscribe returns the Observer
 * it registers, which a caller can later hand to unsubscribe(observer); the other overload takes
 * the lifecycle owner instead.
 */
package com.lorvetor.tappsdk.playable.source.tapp

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.lorvetor.tappsdk.TappPlayableInfo
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.source.tapp.interfaces.TappPlayableWidgetsInfo

class TappPlayableWidgetsInfoSource(val cls: Class<out PlayableAppWidget>) : TappPlayableWidgetsInfo {
    override fun isEnabled(context: Context): Boolean = playable.info.isEnabled(context, cls)
    override fun isDisabled(context: Context): Boolean = playable.info.isDisabled(context, cls)
    override fun numberOfWidgets(context: Context): Int = playable.info.numberOfWidgets(context, cls)
    override fun unsubscribe(owner: LifecycleOwner) = playable.events.unsubscribe(owner)
    override fun unsubscribe(observer: Observer<TappPlayableInfo>) = playable.events.unsubscribe(observer)
    override fun subscribe(owner: LifecycleOwner, block: (TappPlayableInfo) -> Unit): Observer<TappPlayableInfo> =
        playable.events.subscribe(owner, block)

}
