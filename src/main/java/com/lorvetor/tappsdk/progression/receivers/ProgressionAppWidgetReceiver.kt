/*
 * Base broadcast receiver for app widgets that share the global progression state. Each
 * constructor passes an id, key and streak service to progression.metadata.update, and the streaks
 * provider reads id, service and session back from that same metadata. Enable and disable
 * callbacks record analytics, log to progression.logger and start the loading scope with the
 * concrete widget's class. onUpdate only adds a log line after the superclass runs, and the other
 * overrides just delegate. Subclasses supply progressionWidget, which is also what octopusWidget
 * returns.
 */
package com.lorvetor.tappsdk.progression.receivers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService
import com.lorvetor.tappsdk.progression.core.network.streak.requests.default
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.global.definition.loadingScope

abstract class ProgressionAppWidgetReceiver: OctopusAppWidgetReceiver {

    // overrides
    final override val octopusWidget: OctopusAppWidget get() = progressionWidget
    /**
     * The logger is read from progression on every access, so it is the same one the lifecycle
     * callbacks below write to.
     */
    final override val octopusLogger: OctopusWidgetLogger get() = progression.logger

    // abstract
    internal abstract val progressionWidget: ProgressionAppWidget

    // init
    constructor(widgetId: String, widgetKey: String) {
        // The public constructor pairs the given widget id with the default streak service.
        progression.metadata.update(id = widgetId, key = widgetKey, service = StreakService.default())
    }

    internal constructor(service: StreakService, widgetKey: String) {
        // The internal constructor takes an injected service and stores String.empty as the id,
        // which the streaks provider later sends to that service.
        progression.metadata.update(id = String.empty, key = widgetKey, service = service)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // Runs when the first instance is added: the addition is counted in analytics and logged,
        // then the widget class is handed to the loading scope.
        progression.analytics.addWidget(context)
        progression.logger.receiverEnabled(context)
        // start flow
        progression.definition.loadingScope(context, progressionWidget::class.java)
    }

    /**
     * Android calls this when the last instance is removed; the widget is told it is disabled,
     * the deletion is recorded, then the same loading scope as onEnabled runs.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        octopusWidget.disabled(context)
        progression.analytics.deletedWidget(context)
        progression.logger.receiverDisabled(context)
        progression.definition.loadingScope(context, progressionWidget::class.java)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Delegates unchanged, so broadcast dispatch stays entirely in the superclass.
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Logging happens only after the superclass has handled the update.
        progression.logger.receiverUpdate(context)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }
}
