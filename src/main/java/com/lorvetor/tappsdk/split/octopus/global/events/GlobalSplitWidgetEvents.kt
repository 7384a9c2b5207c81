package com.lorvetor.tappsdk.split.octopus.global.events

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvetor.tappsdk.TappSplitInfo
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.events.info.GlobalSplitWidgetInfo
import com.lorvetor.tappsdk.split.octopus.global.events.models.GlobalSplitWidgetsInfo
import kotlin.jvm.Synchronized

internal class GlobalSplitWidgetEvents {

    /** [GlobalSplitWidgetInfo] used to count the visible widgets */
    internal val info = GlobalSplitWidgetInfo()

    /** Updating data that the [Observer] observes for changes*/
    internal val data = MutableLiveData<GlobalSplitWidgetsInfo>()

    /** Updating the [GlobalSplitWidgetsInfo] data amounts */
    @Synchronized
    internal fun update(context: Context, clazz: Class<out SplitAppWidget>) {
        // Both values come from separate widget queries, so count and enabled may be read a moment
        // apart.
        val info = GlobalSplitWidgetsInfo(
            count = this.info.numberOfWidgets(context = context, clazz = clazz),
            enabled = this.info.isEnabled(context = context, clazz = clazz)
        )
        // Equality covers count and enabled, so observers are only notified when either changes;
        // the first update always notifies because value starts null. Setting value must happen on
        // the main thread.
        if (data.value != info) {
            data.value = info
        }
    }

    /** Receive updates to data that [Observer] observes for changes */
    @Synchronized
    internal fun subscribe(
        owner: LifecycleOwner,
        block: (info: TappSplitInfo) -> Unit
    ): Observer<TappSplitInfo> {
        // This wrapper is the only handle that can later be passed to unsubscribe(observer).
        val observer = Observer<TappSplitInfo> { block(it) }
        // LiveData drops this observer when the owner is destroyed and delivers the latest value
        // once the owner is started.
        data.observe(owner, observer)
        return observer
    }

    /** Stop listening for changes to the [Observer] data */
    @Synchronized
    internal fun unsubscribe(observer: Observer<TappSplitInfo>) {
        data.removeObserver(observer)
    }

    /** Stop observing the lifecycle */
    @Synchronized
    internal fun unsubscribe(owner: LifecycleOwner) {
        // Removes every observer registered on data with this owner, not only those added through
        // subscribe.
        data.removeObservers(owner)
    }
}
