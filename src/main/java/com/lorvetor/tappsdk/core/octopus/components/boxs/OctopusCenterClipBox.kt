package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.R

/**
 *
 * RemoteViews View [OctopusBox]
 *
 */
@Suppress("UNUSED")
class OctopusCenterClipBox(context: Context) : OctopusBox<OctopusCenterClipBox>(context, R.layout.octopus_center_clip_box, R.id.octopusClipBox)
