/*
 * A base receiver for home-screen widgets that plugs a subclass's PlayableAppWidget and the
 * playable logger into OctopusAppWidgetReceiver. Each constructor writes the widget id, the widget
 * key and the config service into playable.metadata when the receiver is created. Every lifecycle
 * callback first calls the base implementation. It then records the change through
 * playable.events, keyed by the subclass's widget class. Enable and disable also run
 * playable.definition.loadingScope for that widget class.
 */
package com.lorvetor.tappsdk.playable.receivers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.core.network.widget.config.requests.default
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.definition.loadingScope

public abstract class PlayableAppWidgetReceiver : OctopusAppWidgetReceiver {

    /**
     * Both overrides are final, so a subclass supplies only playableWidget.
     */
    final override val octopusWidget: OctopusAppWidget
        get() = playableWidget

    final override val octopusLogger: OctopusWidgetLogger
        get() = playable.logger

    public constructor(
        widgetId: String,
        widgetKey: String
    ) : super() {
        playable.metadata.update(
            widgetId, widgetKey,
            WidgetConfigService.default()
        )
    }

    /**
     * Use this constructor when the caller supplies its own config service; the widget id is then
     * passed as an empty string.
     */
    public constructor(
        service: WidgetConfigService,
        widgetKey: String
    ) : super() {
        playable.metadata.update(
            String.empty, widgetKey,
            service
        )
    }

    internal abstract val playableWidget: PlayableAppWidget

    /**
     * Analytics are registered with the context only on enable, before the events and the loading
     * scope are refreshed.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        playable.analytics.add(context)
        playable.events.update(context, playableWidget::class.java)

        playable.definition.loadingScope(
            context,
            playableWidget::class.java
        )
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        octopusWidget.disabled(context)
        playable.events.update(context, playableWidget::class.java)

        playable.definition.loadingScope(
            context,
            playableWidget::class.java
        )
    }

    /**
     * Adds nothing beyond the base receiver's handling.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

    }

    /**
     * Deletion only refreshes events; loadingScope is not run here, nor on update or on an options
     * change.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        playable.events.update(context, playableWidget::class.java)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        playable.events.update(context, playableWidget::class.java)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        playable.events.update(context, playableWidget::class.java)
    }

}
