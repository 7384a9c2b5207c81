/*
 * Abstract base for an app widget that routes each platform event through one
 * JellyfishAppWidgetSession owned by the instance. disabled and lifecycle call the session's kill
 * and awake directly. reloadData, action and execute queue work with session.async, passing a
 * lambda that the session runs against its own receiver together with this widget. sync builds a
 * scope on the same session so suspend code can request data. Subclasses supply content,
 * definition, data and optional foreground info.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo
import com.lorvetor.tappsdk.core.jellyfish.session.JellyfishAppWidgetSession
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetScopeRaw
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetUpdate
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

abstract class OctopusAppWidget: OctopusAppWidgetMetadata, OctopusAppWidgetUpdate {

    /**
     * Built when the widget is constructed and given this widget, so every entry point below
     * shares one session and its state.
     */
    private val session = JellyfishAppWidgetSession(this)

    internal fun disabled(context: Context) {
        session.kill(context)
    }

    internal fun lifecycle(context: Context) {
        session.awake(context)
    }

    internal fun reloadData(context: Context) {
        // An Update value built with no arguments asks the session-supplied receiver for a fresh
        // data load for this widget.
        session.async {
            this.data(OctopusAppWidgetDataValue.Update(), context, this@OctopusAppWidget)
        }
    }

    internal fun action(context: Context, intent: Intent) {
        session.async {
            // The labelled this@OctopusAppWidget is required because a plain this inside the
            // lambda is the session's receiver, not the widget.
            this.action(context, this@OctopusAppWidget, intent)
        }
    }

    internal fun execute(context: Context, intent: Intent) {
        session.async {
            this.execute(context, this@OctopusAppWidget, intent)
        }
    }

    internal suspend fun sync(context: Context, block: suspend OctopusAppWidgetScopeRaw.() -> Unit) {
        // A new scope is built on every call, bound to this call's session, widget and context.
        val scope = scope(session, this, context)
        block.invoke(scope)
    }

    internal abstract val foregroundInfo: JellyfishAppWidgetForegroundInfo?

    // METADATA

    abstract override fun provideContent(metadata: OctopusMetadata, context: Context, id: OctopusId): ViewableOctopus?

    // UPDATE

    abstract suspend fun provideDefinition(context: Context)

    abstract suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context)

}
