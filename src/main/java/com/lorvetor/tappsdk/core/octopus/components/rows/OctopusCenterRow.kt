package com.lorvetor.tappsdk.core.octopus.components.rows

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusRow]
 *
 */
@Suppress("UNUSED")
class OctopusCenterRow(context: Context) : OctopusRow<OctopusCenterRow>(context, R.layout.octopus_center_row, R.id.octopusRow)
