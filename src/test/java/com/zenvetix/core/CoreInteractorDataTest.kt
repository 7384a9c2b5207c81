/*
 * Checks the data CoreInteractor stores and reports for the game. This covers user ids, tokens,
 * install data, account and A/B info in the core JSON, device and screen values, store and payment
 * ids, network and telephony details, installed apps, and the fallbacks when no activity is
 * current. Before each test, setUp creates a Unity activity and then initialises the SDK. Tests
 * that need system services set them up on the activity's own ConnectivityManager,
 * TelephonyManager and PackageManager shadows.
 */
package com.zenvetix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.unity3d.player.UnityPlayer
import com.zenvetix.core.CoreTestSupport.forgetStores
import com.zenvetix.core.CoreTestSupport.initSdk
import com.zenvetix.core.CoreTestSupport.newUnityActivity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CoreInteractorDataTest {
    /**
     * Kept so tests can reach the shadows of its system services and its started activities.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The activity is created before the SDK is initialised.
        activity = newUnityActivity()
        initSdk()
    }

    @Test
    fun idsAndTokensAreStored() {
        CoreInteractor.setGameUserId("player-9")
        CoreInteractor.setCurrentToken("cur", 11L)
        CoreInteractor.setPreviousToken("prev", 10L)
        CoreInteractor.setServerId("eu-2")
        CoreInteractor.setInstallTime(1_700_000_123)
        CoreInteractor.setInstallGeo("PT")
        assertEquals("player-9", CoreInteractor.getGameUserId())
        assertEquals("cur", CoreInteractor.getCurrentToken())
        assertEquals("prev", CoreInteractor.getPreviousToken())
        assertEquals("eu-2", CoreInteractor.getServerId())
        assertEquals(1_700_000_123, CoreInteractor.getInstallTime())
        assertEquals("PT", CoreInteractor.getInstallGeo())
        // Limit-ad-tracking is false unless something sets it.
        assertFalse(CoreInteractor.isLimitAdTracking())
        // The language is "en" until setLanguage changes it.
        assertEquals("en", CoreInteractor.getLanguage())
        CoreInteractor.setLanguage("de")
        assertEquals("de", CoreInteractor.getLanguage())
    }

    @Test
    fun accountInfoIsSavedAsPreviousAndCleared() {
        CoreInteractor.setGameUserId("player-9")
        CoreInteractor.setAbInfo(2, 5)
        CoreInteractor.setAccountInfo(100, 200, "spring", "ads", "paid")
        val core = JSONObject(CoreInteractor.getFullCoreJsonString())
        // setAccountInfo's first two numbers land under "reg" and "log", and setAbInfo(2, 5) lands
        // under "ab" = 2 and "abg" = 5.
        assertEquals(listOf(100, 200, 2, 5), listOf("reg", "log", "ab", "abg").map(core::getInt))
        assertEquals(listOf("spring", "ads", "paid"), listOf("mc", "ms", "mt").map(core::getString))
        // The account is saved as the previous one before the clear, which is why clearing can
        // drop it from the current data.
        CoreInteractor.savePreviousAccountData()
        CoreInteractor.clearAccountData()
        // After the clear, the game user id is null, while with no activity at all it falls back
        // to an empty string.
        assertNull(CoreInteractor.getGameUserId())
        assertEquals(0, CoreInteractor.getAb())
        assertEquals(0, CoreInteractor.getAbGroup())
        assertFalse(JSONObject(CoreInteractor.getFullCoreJsonString()).has("mc"))
        CoreInteractor.setCurrentToken("cur", 1L)
        // After the clear, setting a current token leaves no previous token behind.
        assertEquals(null, CoreInteractor.getPreviousToken())
    }

    @Test
    fun deviceAndScreenComeFromTheActivity() {
        // This value follows the Android SDK level the Robolectric run emulates.
        assertEquals("Android 15", CoreInteractor.getOsVersion())
        assertEquals(android.os.Build.MODEL, CoreInteractor.getDeviceModel())
        assertEquals("phone", CoreInteractor.getDeviceCategory())
        assertTrue(CoreInteractor.getScreenWidth() > 0 && CoreInteractor.getScreenHeight() > 0)
        assertTrue(CoreInteractor.getScreenDpi().toInt() > 0)
        // The OS platform is reported as 1 both here and in the system section of events.
        assertEquals(1, CoreInteractor.getOsPlatform())
        assertTrue(CoreInteractor.getSpaceTotal().isNotEmpty())
    }

    @Test
    fun storeAndPaymentProviderDefaultToGooglePlay() {
        assertEquals(1, CoreInteractor.getStore())
        assertEquals(1, CoreInteractor.getPaymentProvider())
        CoreInteractor.setStore(3)
        CoreInteractor.setPaymentProvider(4)
        assertEquals(3, CoreInteractor.getStore())
        assertEquals(4, CoreInteractor.getPaymentProvider())
    }

    @Test
    fun networkCarrierAndCountryComeFromTheSystemServices() {
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The arguments are the detailed state, the network type, a subtype of 0, that the network
        // is available, and the plain state.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI") // as Android names it; the shadow leaves it out
        connectivity.setActiveNetworkInfo(wifi)
        val telephony = shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimOperatorName("Carrier A")
        telephony.setNetworkOperatorName("Operator B")
        telephony.setSimCountryIso("de")
        assertEquals("WIFI", CoreInteractor.getNetwork())
        assertTrue(CoreInteractor.isWiFi())
        assertEquals("Carrier A", CoreInteractor.getCarrier())
        assertEquals("Operator B", CoreInteractor.getOperator())
        // The SIM country "de" is reported upper-cased.
        assertEquals("DE", CoreInteractor.getCountry())
        // The MAC address must be six upper-case hex pairs joined by colons.
        assertTrue(CoreInteractor.getMacAddress().matches(Regex("([0-9A-F]{2}:){5}[0-9A-F]{2}")))
        connectivity.setActiveNetworkInfo(null)
        // With no active network, the network name is "NONE" and Wi-Fi is false.
        assertEquals("NONE", CoreInteractor.getNetwork())
        assertFalse(CoreInteractor.isWiFi())
        telephony.setSimCountryIso("")
        // With an empty SIM country, the country falls back to the default locale's country.
        assertEquals(java.util.Locale.getDefault().country, CoreInteractor.getCountry())
    }

    @Test
    fun installedAppsAreFoundAndOpened() {
        val packages = shadowOf(activity.packageManager)
        // The package counts as installed once the package manager knows it.
        packages.installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game" }
        })
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game")
        // Opening the app needs a launcher activity that resolves for the package.
        packages.addResolveInfoForIntent(launch, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.game"; name = "com.example.game.Main" }
        })
        assertTrue(CoreInteractor.isAppInstalled("com.example.game"))
        assertFalse(CoreInteractor.isAppInstalled("com.example.missing"))
        CoreInteractor.openInstalledApp("com.example.game")
        assertEquals("com.example.game.Main", shadowOf(activity).nextStartedActivity.component?.className)
        CoreInteractor.openInstalledApp("com.example.missing")
        // Opening a missing package starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutAnActivityEveryCallFallsBack() {
        // No current activity and no open stores, so every call takes its fallback path.
        UnityPlayer.currentActivity = null
        forgetStores()
        // The fallbacks are an empty string, 0, false, null, or empty arrays.
        assertEquals("", CoreInteractor.getGameUserId())
        assertEquals(0, CoreInteractor.getAppId())
        assertFalse(CoreInteractor.isWiFi())
        assertNull(CoreInteractor.getFullCoreJsonString())
        assertNull(CoreInteractor.generateEventJsonString())
        assertArrayEquals(arrayOf<String>(), CoreInteractor.getNextEvents(3))
        assertArrayEquals(arrayOf<String>(), CoreInteractor.getNextGlobalEvents(3))
        assertFalse(CoreInteractor.isAppInstalled("com.pelmelix.sbadventures"))
        CoreInteractor.saveEvent("lost", null, false)
        // Neither call throws without an activity.
        CoreInteractor.startSession()
        UnityPlayer.currentActivity = activity
        // Once the activity is back, the queue is empty, so the event saved without an activity
        // was not kept.
        assertEquals(0, CoreInteractor.getNextEvents(3).size)
    }
}
