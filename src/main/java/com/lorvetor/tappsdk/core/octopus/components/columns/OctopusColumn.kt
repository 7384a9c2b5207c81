/*
 * Base class for column containers that keep a node tree and a views tree in step: each child call
 * adds the child's node and views under octViewId. The content and overlayIf methods cast the
 * instance to the subtype T to run a configuration block.
 */
package com.lorvetor.tappsdk.core.octopus.components.columns

import android.content.Context

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

/**
 *
 * RemoteViews View Column
 *
 */
@Suppress("UNUSED")
abstract class OctopusColumn<T: OctopusColumn<T>>(
    context: Context,
    @LayoutRes
    octLayoutId: Int,
    @IdRes
    octViewId: Int
) : OctopusView<T>(context, octLayoutId, octViewId) {

    init {
        // Clears any children the layout already holds under octViewId, so the column shows only
        // what child calls add.
        views.removeAllViews(octViewId)
    }

    /**
     * 添加一个子View
     * 支持空值添加
     */
    internal fun child(view: ViewableOctopus?): OctopusColumn<T> = this.apply {
        // The node is added first, then the views, so both trees gain children in the same order;
        // a null view passes null to both.
        node.child(view?.node)
        views.child(octViewId, view?.views)
    }

    /**
     * 添加一个子View
     */
    internal fun <V: OctopusView<V>>child(view: OctopusView<V>): OctopusColumn<T> = this.apply {
        node.child(view.node)
        views.child(octViewId, view.views)
    }

    /**
     * 获取当前VIEW重载实例
     */
    @Suppress("UNCHECKED_CAST")
    internal fun content(content: T.() -> Unit): OctopusColumn<T> = this.apply { (this as T).apply(content) }

    /**
     * [condition] 成立时，应用[content]
     */
    @Suppress("UNCHECKED_CAST")
    internal fun overlayIf(condition: () -> Boolean, content: T.() -> Unit) = this.apply {
        // The condition runs once, at call time; if it returns false the column is left unchanged.
        if (condition()) (this as T).apply(content)
    }
}
