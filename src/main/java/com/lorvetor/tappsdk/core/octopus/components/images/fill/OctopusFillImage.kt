package com.lorvetor.tappsdk.core.octopus.components.images.fill

import android.content.Context

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.images.image.OctopusImage

/**
 *
 * RemoteViews View [OctopusImage]
 *
 */
@Suppress("UNUSED")
class OctopusFillImage(context: Context) : OctopusImage<OctopusFillImage>(context, R.layout.octopus_fill_image, R.id.imageView)
