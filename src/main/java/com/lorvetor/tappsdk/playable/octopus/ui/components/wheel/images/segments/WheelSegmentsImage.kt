/*
 * Wraps the image view of the wheel_segments_image layout as an OctopusView and lets callers set
 * its bitmap in a fluent chain.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.components.wheel.images.segments

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

class WheelSegmentsImage(
    context: Context
) : OctopusView<WheelSegmentsImage>(
    context = context,
    octLayoutId = R.layout.wheel_segments_image,
    octViewId = R.id.wheelSegmentsImage
) {

    internal fun bitmap(value: Bitmap?): WheelSegmentsImage {
        // A null bitmap leaves the current image unchanged, and the view is still returned for
        // chaining.
        value?.let {
            views.setImageViewBitmap(octViewId, it)
        }
        return this
    }

}
