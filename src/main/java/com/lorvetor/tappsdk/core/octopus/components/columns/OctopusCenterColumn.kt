package com.lorvetor.tappsdk.core.octopus.components.columns

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusColumn]
 *
 */
@Suppress("UNUSED")
class OctopusCenterColumn(context: Context) : OctopusColumn<OctopusCenterColumn>(context, R.layout.octopus_center_column, R.id.octopusColumn)
