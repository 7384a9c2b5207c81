package com.zenvetix.core

import android.content.pm.PackageInfo
import android.provider.Settings
import com.unity3d.player.UnityPlayer
import com.zenvetix.core.CoreTestSupport.initSdk
import com.zenvetix.core.CoreTestSupport.newUnityActivity
import com.zenvetix.core.db.events.EventsDB
import com.zenvetix.core.db.events.GlobalEventsDB
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CoreInteractorInitTest {
    @Before
    fun setUp() {
        // Closes and drops the LocalDB and event database singletons and clears the sent messages,
        // so each test starts as a freshly launched game.
        newUnityActivity()
    }

    @Test
    fun initSdkStoresTheSettingsAndTellsUnity() {
        // "success" is the text of the onInitFinished message that Unity receives.
        assertEquals("success", initSdk())
        assertEquals(42, CoreInteractor.getAppId())
        assertTrue(CoreInteractor.isAutoSessionManagementEnabled())
        assertEquals("2.1.0", CoreInteractor.getPluginVersion())
        assertEquals("1.0.7", CoreInteractor.getClientVersion())
        assertEquals("Adreno", CoreInteractor.getGpuType())
        // The bundle id is not among the values initSdk passes, so it comes from the Robolectric
        // activity's package.
        assertEquals("com.pelmelix.sbadventures", CoreInteractor.getBundleId())
        // The pattern is digits, a dash, then 36 characters of hex and dashes.
        assertTrue(CoreInteractor.getInstallUid().matches(Regex("\\d+-[0-9a-f-]{36}")))
        // No Play services or Play Store here: both lookups take their failure path, nothing stored.
        assertEquals(null, CoreInteractor.getAdvertisingId())
        assertEquals(null, CoreInteractor.getReferrer())
    }

    @Test
    fun advertisingIdLookupGetsPastTheManifestsPlayServicesVersion() {
        // A device with the Play Store, without Play services: past the manifest's version check, the lookup fails.
        shadowOf(UnityPlayer.currentActivity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        initSdk()
        // Collects every logged line from a failed advertising id lookup.
        val advertise = ShadowLog.getLogs().map { it.msg }.filter { "Fail getting advertise id" in it }
        // Passes only if the lookup failed at least once and no failure mentions meta-data. The
        // list is the assertion message, so a failing run shows what was logged.
        assertTrue(advertise.toString(), advertise.isNotEmpty() && advertise.none { "meta-data" in it })
    }

    @Test
    fun installUidSurvivesALaterInit() {
        initSdk()
        val first = CoreInteractor.getInstallUid()
        // Closes and nulls the database singletons, so the second init cannot reuse an open store.
        // An equal uid shows that the value was persisted.
        CoreTestSupport.forgetStores()
        initSdk()
        assertEquals(first, CoreInteractor.getInstallUid())
    }

    @Test
    fun privacyModeHidesTheDeviceId() {
        Settings.Secure.putString(UnityPlayer.currentActivity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        initSdk(privacyMode = true)
        assertEquals(null, CoreInteractor.getDeviceId())
        initSdk(privacyMode = false)
        assertEquals("a1b2c3", CoreInteractor.getDeviceId())
    }

    @Test
    fun setLogEnabledSilencesTheLog() {
        fun sdkLogs() = ShadowLog.getLogsForTag("[ZENVETIX_CORE_NATIVE]").size
        CoreInteractor.setLogEnabled(false)
        val before = sdkLogs()
        CoreInteractor.getAppId()
        assertEquals(before, sdkLogs())
        CoreInteractor.setLogEnabled(true)
        CoreInteractor.getAppId()
        assertFalse(before == sdkLogs())
    }

    @Test
    fun initRemovesUnsyncedEventsOnce() {
        // Of two queued events with ord 3 and ord 8 in cd, only the one with ord 8 survives the
        // first init, and the global store is emptied.
        EventsDB.getInstance().addUpdate("7", """{"evn":"old","cd":{"ord":3,"pv":"1"}}""")
        EventsDB.getInstance().addUpdate("8", """{"evn":"new","cd":{"ord":8,"pv":"1"}}""")
        GlobalEventsDB.getInstance().addUpdate("9", """{"evn":"old"}""")
        initSdk()
        assertEquals(listOf("new"), CoreInteractor.getNextEvents(10).map { JSONObject(it).getString("evn") })
        assertEquals(0, CoreInteractor.getNextGlobalEvents(10).size)
        EventsDB.getInstance().addUpdate("7", """{"evn":"old","cd":{"ord":3,"pv":"1"}}""")
        initSdk()
        // The re-added event with id 7 is still queued after the second init in the same run, so
        // the pruning is not repeated.
        assertEquals(2, CoreInteractor.getNextEvents(10).size)
    }
}
