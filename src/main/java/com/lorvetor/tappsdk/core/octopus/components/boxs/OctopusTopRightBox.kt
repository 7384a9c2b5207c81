package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusTopRightBox(context: Context) : OctopusBox<OctopusTopRightBox>(context, R.layout.octopus_top_right_box, R.id.octopusBox)
