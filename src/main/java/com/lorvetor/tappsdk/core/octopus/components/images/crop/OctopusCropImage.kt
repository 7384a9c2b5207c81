package com.lorvetor.tappsdk.core.octopus.components.images.crop

import android.content.Context

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.images.image.OctopusImage

/**
 *
 * RemoteViews View [OctopusImage]
 *
 */
@Suppress("UNUSED")
class OctopusCropImage(context: Context) : OctopusImage<OctopusCropImage>(context, R.layout.octopus_crop_image, R.id.imageView)
