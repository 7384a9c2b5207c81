/*
 * Builds the scope that sync passes to its block. Both data overloads go through session.sync,
 * whereas reloadData uses session.async.
 */
@file:JvmName("OctopusAppWidgetKt")

package com.lorvetor.tappsdk.core.octopus.app.widget

import android.content.Context
import com.lorvetor.tappsdk.core.jellyfish.session.JellyfishAppWidgetSession
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusAppWidgetScopeRaw
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

internal fun scope(session: JellyfishAppWidgetSession, widget: OctopusAppWidget, context: Context) =
    object : OctopusAppWidgetScopeRaw {
        override suspend fun data() {
            // Passing no value sends the same Update() that reloadData uses.
            session.sync {
                this.data(OctopusAppWidgetDataValue.Update(), context, widget)
            }
        }

        override suspend fun data(value: OctopusAppWidgetDataValue) {
            session.sync {
                this.data(value, context, widget)
            }
        }
}
