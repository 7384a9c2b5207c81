package com.lorvetor.tappsdk.core.foundation

import android.content.Context
import android.os.Build
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.packageInfo

/**
 * Foundation for this device.
 */

internal object Foundation {
    /**
     * Device model as reported by the system.
     */
    internal val model: String
        get() = Build.MODEL

    /**
     * Device manufacturer as reported by the system.
     */
    internal val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Get the app version.
     */
    internal fun appVersion(context: Context): String = context.packageInfo().versionName ?: String.empty

    /**
     * Obtain the system version.
     */
    internal fun operatingSystemVersion(context: Context): String {
        // Yields a string such as "Android 14 (SDK 34)" from the release name and API level.
        return "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
    }

    /**
     * SDK version.
     */
    internal fun sdkVersion(context: Context): String = "1.0"

    /**
     * Get device model.
     */
    internal fun deviceModel(context: Context): String = "Android ${Build.VERSION.RELEASE}"

    /**
     * Get the real device model identifier.
     */
    internal fun deviceModelIdentifier(context: Context): String {
        // A model that already begins with the manufacturer, ignoring case, is returned as is so
        // the name is not repeated; otherwise both are joined with a space.
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model
        } else {
            "$manufacturer $model"
        }
    }
}
