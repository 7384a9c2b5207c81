/*
 * Builds an integer Size from width and height, each defaulting to zero.
 */
package com.lorvetor.tappsdk.core.global

import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

/** size **/
fun extra(
    w: Int = 0,
    h: Int = 0,
): Size<Int> {
    return Size(
        width = w,
        height = h,
    )
}
