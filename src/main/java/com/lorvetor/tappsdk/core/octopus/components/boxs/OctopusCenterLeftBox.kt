package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusCenterLeftBox(context: Context) : OctopusBox<OctopusCenterLeftBox>(context, R.layout.octopus_center_left_box, R.id.octopusBox)
