/*
 * Builds an Intent with action and component set; a null component yields a bare Intent that also
 * has no action.
 */
package com.lorvetor.tappsdk.core.global

import android.content.ComponentName
import android.content.Intent

public fun Intent(action: String, component: ComponentName?): Intent {
    if (component == null) return Intent()

    return Intent().apply {
        this.action = action
        this.component = component
    }
}
