/*
 * Maps each VisibilityOctopus selector to its android.view.View visibility Int; the exhaustive
 * when forces a branch for every new entry.
 */
package com.lorvetor.tappsdk.core.octopus.enums

import android.view.View

/**
 * The matching `android.view.View` visibility constant.
 */
val VisibilityOctopus.rawValue: Int
    get() =
        when (this) {
            VisibilityOctopus.Gone -> View.GONE
            VisibilityOctopus.Visible -> View.VISIBLE
            VisibilityOctopus.Invisible -> View.INVISIBLE
        }
