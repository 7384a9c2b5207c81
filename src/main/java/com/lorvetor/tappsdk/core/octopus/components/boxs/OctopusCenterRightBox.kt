package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusCenterRightBox(context: Context) : OctopusBox<OctopusCenterRightBox>(context, R.layout.octopus_center_right_box, R.id.octopusBox)
