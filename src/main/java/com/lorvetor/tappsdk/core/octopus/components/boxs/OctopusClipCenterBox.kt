package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusClipCenterBox(context: Context) : OctopusBox<OctopusClipCenterBox>(context, R.layout.octopus_clip_center_box, R.id.octopusClipBox)
