/*
 * Each time the process starts, this enables the Glance widget receiver on API 31 and later and
 * disables it below that. It applies the same rule as TappSDKBridge.configure but does not set
 * that bridge's isWidgetEnabled flag.
 */
package com.lorvetor.tapp.widget.bridge

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver

class UnityApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val componentName = ComponentName(this, UnityGlanceWidgetReceiver::class.java)
        val pm = packageManager
        Log.d("UNITY", "In onCreate with: " + Build.VERSION_CODES.S + " and " + Build.VERSION.SDK_INT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            // Disabling the receiver is explicit, so a receiver enabled under a newer API level is
            // switched off again on an older device.
            pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

}
