package com.lorvetor.tappsdk.core.extensions

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * Sets the transfer mode of [paint] to DST_IN: what was drawn before stays only where this paint
 * draws, with this paint's alpha (a mask).
 */
internal fun blendXFerDSTMode(paint: Paint) {
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
}
