package com.lorvetor.tappsdk.core.octopus.components.images.fit

import android.content.Context

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.images.image.OctopusImage

/**
 *
 * RemoteViews View [OctopusImage]
 *
 */
@Suppress("UNUSED")
class OctopusFitImage(context: Context) : OctopusImage<OctopusFitImage>(context, R.layout.octopus_fit_image, R.id.imageView)
