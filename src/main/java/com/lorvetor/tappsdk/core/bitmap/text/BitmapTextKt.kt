/*
 * Converts sp to pixels with the context's display metrics; for example, 16 sp at a scaled density
 * of 2 gives 32 px.
 */
package com.lorvetor.tappsdk.core.bitmap.text

import android.content.Context
import android.util.TypedValue

internal fun spToPx(sp: Float, context: Context): Float {
	val displayMetrics = context.resources.displayMetrics
	return TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics
	)
}
