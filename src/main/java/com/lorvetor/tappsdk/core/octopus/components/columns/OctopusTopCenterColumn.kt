package com.lorvetor.tappsdk.core.octopus.components.columns

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusColumn]
 *
 */
@Suppress("UNUSED")
class OctopusTopCenterColumn(context: Context) : OctopusColumn<OctopusTopCenterColumn>(context, R.layout.octopus_top_center_column, R.id.octopusColumn)
