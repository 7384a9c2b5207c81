/*
 * Maps each GravityOctopus selector to its android.view.Gravity Int; the when is exhaustive, so a
 * new enum entry won't compile until mapped here.
 */
package com.lorvetor.tappsdk.core.octopus.enums

import android.view.Gravity

/**
 * The matching `android.view.Gravity` constant.
 */
val GravityOctopus.rawValue: Int
    get() =
        when (this) {
            GravityOctopus.Top -> Gravity.TOP
            GravityOctopus.Left -> Gravity.LEFT
            GravityOctopus.Right -> Gravity.RIGHT
            GravityOctopus.Bottom -> Gravity.BOTTOM
            GravityOctopus.Center -> Gravity.CENTER
        }
