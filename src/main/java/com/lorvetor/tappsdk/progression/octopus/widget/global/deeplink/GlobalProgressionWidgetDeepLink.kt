package com.lorvetor.tappsdk.progression.octopus.widget.global.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the host app on the streak's deep link (same launch as the split and playable widgets).
 */
class GlobalProgressionWidgetDeepLink {

    /**
     * Starts the app's own launch activity with dataUri attached; nothing starts without a launch
     * intent or a dataUri.
     */
    internal fun launch(context: Context, dataUri: Uri?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.apply {
                data = dataUri
                // NEW_TASK is required when context is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }

        if (intent == null || dataUri == null) return
        context.startActivity(intent)
    }
}
