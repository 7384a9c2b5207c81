/*
 * Publishes the widget count and enabled flag of a playable widget class as LiveData that
 * lifecycle owners can observe. update reads both values from info and posts them only when they
 * differ from the last posted pair, so an unchanged pair does not notify observers again.
 * subscribe and the two unsubscribe overloads add and remove observers. Each of these methods is
 * synchronized on the instance.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.events

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvetor.tappsdk.TappPlayableInfo
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.info.GlobalPlayableWidgetInfo

internal class GlobalPlayableWidgetEvents {

    /**
     * Resolved through playable on every access rather than cached here.
     */
    private val info: GlobalPlayableWidgetInfo get() = playable.info
    private val data: MutableLiveData<Widgets> by lazy { MutableLiveData() }

    @Synchronized
    internal fun update(
        context: Context,
        playable: Class<out PlayableAppWidget>
    ) {
        val data = Widgets(
            count = info.numberOfWidgets(context, playable),
            enabled = info.isEnabled(context, playable)
        )
        // Uses data-class equality on count and enabled; setting value must happen on the main
        // thread, as LiveData requires.
        if (this.data.value != data) this.data.value = data
    }

    @Synchronized
    internal fun subscribe(
        owner: LifecycleOwner,
        block: (TappPlayableInfo) -> Unit
    ): Observer<TappPlayableInfo> {
        // Wrapping block gives the caller the exact Observer instance that unsubscribe(observer)
        // needs.
        val observer = Observer<TappPlayableInfo> {
            block.invoke(it)
        }
        // Accepted because observe takes an observer of any supertype of Widgets.
        data.observe(owner, observer)
        return observer
    }

    @Synchronized
    internal fun unsubscribe(owner: LifecycleOwner) {
        data.removeObservers(owner)
    }

    @Synchronized
    internal fun unsubscribe(observer: Observer<TappPlayableInfo>) {
        data.removeObserver(observer)
    }

    data class Widgets(
        val count: Int,
        var enabled: Boolean
    ) : TappPlayableInfo {
        override val isEnabled: Boolean get() = enabled
        override val numberOfWidgets: Int get() = count
    }

}
