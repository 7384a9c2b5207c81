/*
 * Connects the Octopus widget receiver base to the split widget and its shared `split` state.
 * Subclasses supply `splitWidget`, and the getters below expose it as `octopusWidget` and route
 * logging to `split.logger`. Each constructor writes the widget key and a config service into
 * `split.metadata`. Every lifecycle callback runs the base implementation first and then calls
 * `split.events.update` with the widget's class. Enable and disable also pass a loading block to
 * `split.definition.async` and run an update on a widget built from that class.
 */
package com.lorvetor.tappsdk.split.receivers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService
import com.lorvetor.tappsdk.split.core.network.config.requests.default
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.global.split

abstract class SplitAppWidgetReceiver : OctopusAppWidgetReceiver {

    /**
     * Subclasses provide the concrete widget; its runtime class is the key passed to
     * `split.events` and `init` in every callback below.
     */
    internal abstract val splitWidget: SplitAppWidget

    /**
     * Final so that the base receiver and this class always act on the same widget object.
     */
    final override val octopusWidget: OctopusAppWidget
        get() = splitWidget

    final override val octopusLogger: OctopusWidgetLogger
        get() = split.logger

    /**
     * Runs each time a receiver is constructed, so `split.metadata` gets this id and key, paired
     * with the default config service.
     */
    constructor(
        widgetId: String,
        widgetKey: String
    ) : super() {
        split.metadata.update(
            widgetId,
            widgetKey,
            SplitWidgetConfigService.default()
        )
    }

    /**
     * Lets callers inside the module inject the config service; `String.empty` takes the place of
     * the widget id.
     */
    internal constructor(
        service: SplitWidgetConfigService,
        widgetKey: String
    ) : super() {
        split.metadata.update(
            String.empty,
            widgetKey,
            service
        )
    }

    override fun onEnabled(
        context: Context
    ) {
        // The base class handles the enable broadcast before any split-specific work starts.
        super.onEnabled(
            context
        )
        split.analytics.add(
            context
        )
        // Refreshes the event state keyed by the widget class, which is the same key
        // `TappSplitInfoSource` queries through `split.events.info`.
        split
            .events
            .update(
                context,
                splitWidget.javaClass
            )
        // Hands a `loading(context)` block to `split.definition.async`; `loading` is resolved
        // inside that block's scope.
        split
            .definition
            .async {
                loading(
                    context
                )
            }
        // Builds a widget from its class with the `init` extension and updates it with this
        // context.
        splitWidget.javaClass.init(
        ).update(
            context
        )
    }

    override fun onDisabled(
        context: Context
    ) {
        super.onDisabled(
            context
        )

        // `octopusWidget` is `splitWidget`, so the widget's own disable handling runs after the
        // base class has finished.
        octopusWidget.disabled(
            context
        )

        // Follows the same event, loading and update sequence as `onEnabled`.
        split
            .events
            .update(
                context,
                splitWidget.javaClass
            )

        split
            .definition
            .async {
                loading(
                    context
                )
            }

        splitWidget.javaClass.init(
        ).update(
            context
        )
    }

    /**
     * Only forwards to the base receiver, which keeps all broadcast dispatch.
     */
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        super.onReceive(
            context,
            intent
        )
    }

    override fun onDeleted(
        context: Context,
        appWidgetIds: IntArray
    ) {
        super
            .onDeleted(
                context,
                appWidgetIds
            )

        // Deletion refreshes the event state but starts no loading and no widget update.
        split
            .events
            .update(
                context,
                splitWidget.javaClass
            )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super
            .onUpdate(
                context,
                appWidgetManager,
                appWidgetIds
            )

        // Each periodic update refreshes the event state after the base receiver has handled the
        // ids.
        split
            .events
            .update(
                context,
                splitWidget.javaClass
            )
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super
            .onAppWidgetOptionsChanged(
                context,
                appWidgetManager,
                appWidgetId,
                newOptions
            )

        // A resize or options change refreshes the event state in the same way.
        split
            .events
            .update(
                context,
                splitWidget.javaClass
            )
    }
}
