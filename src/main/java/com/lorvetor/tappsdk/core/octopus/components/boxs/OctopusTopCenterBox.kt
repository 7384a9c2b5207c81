package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusTopCenterBox(context: Context) : OctopusBox<OctopusTopCenterBox>(context, R.layout.octopus_top_center_box, R.id.octopusBox)
