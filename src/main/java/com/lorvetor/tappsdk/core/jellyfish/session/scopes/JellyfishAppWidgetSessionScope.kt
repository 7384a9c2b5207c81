/*
 * Receiver for session blocks: each callback gets the context and the widget, plus either the
 * intent that triggered it or a data value to deliver.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.scopes

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

interface JellyfishAppWidgetSessionScope {

    suspend fun action(context: Context, widget: OctopusAppWidget, intent: Intent)

    /**
     * Unlike the other two callbacks, data takes its value before the context.
     */
    suspend fun data(value: OctopusAppWidgetDataValue, context: Context, widget: OctopusAppWidget)

    suspend fun execute(context: Context, widget: OctopusAppWidget, intent: Intent)

}
