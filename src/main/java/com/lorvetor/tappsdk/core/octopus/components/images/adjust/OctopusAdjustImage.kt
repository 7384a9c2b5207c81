package com.lorvetor.tappsdk.core.octopus.components.images.adjust

import android.content.Context

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.images.image.OctopusImage

/**
 *
 * RemoteViews View [OctopusImage]
 *
 */
@Suppress("UNUSED")
class OctopusAdjustImage(context: Context) : OctopusImage<OctopusAdjustImage>(context, R.layout.octopus_adjust_image, R.id.imageView)
