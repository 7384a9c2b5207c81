/*
 * Starts a service in the foreground, declaring the special-use type on SDK 34 and above and using
 * the plain call on older releases.
 */
package com.lorvetor.tappsdk.core.extensions

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

fun Service.specialForeground(id : Int, notification : Notification){
    if(Build.VERSION.SDK_INT >= 34)
    {
        this.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }
    else { this.startForeground(id, notification) }
}
