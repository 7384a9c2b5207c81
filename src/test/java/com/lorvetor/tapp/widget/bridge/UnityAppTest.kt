/*
 * Checks under Robolectric that the process starts with UnityApp as its application and that the
 * Glance widget receiver is explicitly enabled by then.
 */
package com.lorvetor.tapp.widget.bridge

import android.content.ComponentName
import android.content.pm.PackageManager
import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnityAppTest {
    @Test
    fun processStartEnablesTheWidgetReceiver() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is UnityApp)
        val receiver = ComponentName(app, UnityGlanceWidgetReceiver::class.java)
        // Android reports COMPONENT_ENABLED_STATE_ENABLED only after an explicit enable; a
        // receiver merely declared in the manifest reports DEFAULT.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(receiver))
    }
}
