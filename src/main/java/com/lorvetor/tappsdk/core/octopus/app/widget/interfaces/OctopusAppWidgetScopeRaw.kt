/*
 * Contract for suspending widget data pushes, with or without an explicit value.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

interface OctopusAppWidgetScopeRaw {

    suspend fun data()

    suspend fun data(value: OctopusAppWidgetDataValue)

}
