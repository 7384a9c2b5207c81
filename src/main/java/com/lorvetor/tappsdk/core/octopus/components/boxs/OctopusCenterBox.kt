package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusCenterBox(context: Context) : OctopusBox<OctopusCenterBox>(context, R.layout.octopus_center_box, R.id.octopusBox)
