package com.lorvetor.tapp.widget.bridge

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.pm.PackageManager
import com.lorvetor.tapp.UnityHostPlay
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.rawValue
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.tappSdk
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TappSDKBridgeTest {

    private val host = UnityHostPlay
    private lateinit var activity: UnityPlayerActivity

    @Before
    fun start() {
        // A new process: configure has not run yet.
        TappSDKBridge::class.java.getDeclaredField("isWidgetEnabled").apply { isAccessible = true }.setBoolean(null, false)
        activity = host.unityActivity()
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true)
    }

    @Test
    fun configureEnablesTheReceiverAndPinning() {
        assertFalse(TappSDKBridge.isPinWidgetSupported(activity))
        activity.packageManager.setComponentEnabledSetting(host.receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        TappSDKBridge.configure(activity)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(host.receiver))
        assertTrue(TappSDKBridge.isPinWidgetSupported(activity))
    }

    @Test
    fun pinWidgetAsksTheLauncherForTheSplitWidget() {
        TappSDKBridge.configure(activity)
        TappSDKBridge.pinWidget(activity)
        host.settle(1_000)
        assertEquals(1, AppWidgetManager.getInstance(activity).getAppWidgetIds(host.receiver).size)
    }

    @Test
    fun playerIdIsStoredAndAMissingOneIsEmpty() {
        assertEquals("", TappSDKBridge.getPlayerId(activity))
        TappSDKBridge.setCurrentPlayerId("player-42", activity)
        assertEquals("player-42", TappSDKBridge.getPlayerId(activity))
    }

    @Test
    fun decryptTokenForLeftRightAndAnyOtherSide() {
        val left = split.left.token.set("left-token", activity).encrypt
        val right = split.right.token.set("right-token", activity).encrypt
        assertEquals("left-token", TappSDKBridge.decryptToken(left, "left", activity))
        assertEquals("right-token", TappSDKBridge.decryptToken(right, "right", activity))
        assertEquals("right-token", TappSDKBridge.decryptToken(right, "up", activity))
        assertEquals("", TappSDKBridge.decryptToken("not a token", "left", activity))
    }

    @Test
    fun claimRewardWithCollectAndAnotherStateThenItsCallback() {
        host.placeWidgets(1)
        host.settle(5_000)
        TappSDKBridge.claimReward("left", "Collect", activity)
        assertTrue(host.settle { host.messages("ClaimCallbackHandler").size == 1 })
        TappSDKBridge.claimReward("right", "Start", activity)
        assertTrue(host.settle { host.messages("ClaimCallbackHandler").size == 2 })
        assertEquals(listOf("", ""), host.messages("ClaimCallbackHandler"))
    }

    @Test
    fun publicStatesMapToTheStoredRawValues() {
        assertEquals(SplitAlignmentStateRawValue.Collect, Tapp.State.Collect().rawValue())
        assertEquals(SplitAlignmentStateRawValue.Start, Tapp.State.Start().rawValue())
    }

    @Test
    fun changeStateWithCollectAndAnotherStateThenItsCallback() {
        host.placeWidgets(1)
        // The widget loads its configuration, and with it the day's states.
        assertTrue(host.settle(20_000) { split.right.states.get(activity) != null })
        TappSDKBridge.changeState("right", "Collect", activity)
        assertTrue(host.settle { host.messages("ChangeCallbackHandler").size == 1 })
        assertEquals(TappSplitAlignmentState.Collect, tappSdk.split.right.state(activity))
        TappSDKBridge.changeState("right", "Anything", activity)
        assertTrue(host.settle { host.messages("ChangeCallbackHandler").size == 2 })
        assertEquals(TappSplitAlignmentState.Start, tappSdk.split.right.state(activity))
    }

    @Test
    fun updateHarvestTimeOpensTheTimerWindowThenItsCallback() {
        host.placeWidgets(1)
        host.settle(5_000)
        TappSDKBridge.updateHarvestTime("right", "Start", 1, 0, 0, activity)
        assertTrue(host.settle { host.messages("UpdateHarvestCallbackHandler").isNotEmpty() })
        assertEquals(TappSplitAlignmentState.Unavailable, tappSdk.split.right.state(activity))
    }

    @Test
    fun isEnabledAndNumberOfWidgetsWithNoneAndTwoPlaced() {
        assertFalse(TappSDKBridge.isEnabled(activity))
        assertEquals(0, TappSDKBridge.numberOfWidgets(activity))
        host.placeWidgets(2)
        host.settle(1_000)
        assertTrue(TappSDKBridge.isEnabled(activity))
        assertEquals(2, TappSDKBridge.numberOfWidgets(activity))
    }

    @Test
    fun subscribeSendsEachChangeUntilUnsubscribed() {
        TappSDKBridge.subscribe(activity, "TappInfoCallback")
        host.placeWidgets(1)
        assertTrue(host.settle { host.messages("TappInfoCallback").contains("{\"isEnabled\":true,\"numberOfWidgets\":1}") })
        host.placeWidgets(1)
        assertTrue(host.settle { host.messages("TappInfoCallback").contains("{\"isEnabled\":true,\"numberOfWidgets\":2}") })
        TappSDKBridge.unsubscribe(activity)
        host.settle(500)
        val heard = host.messages("TappInfoCallback").size
        host.placeWidgets(1)
        host.settle(1_000)
        assertEquals(heard, host.messages("TappInfoCallback").size)
    }

    @Test
    fun subscribeWithoutALifecycleOwnerReturnsSilently() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TappSDKBridge.subscribe(activity, "TappInfoCallback")
        host.placeWidgets(1)
        host.settle(1_000)
        assertTrue(host.messages("TappInfoCallback").isEmpty())
        assertNotEquals(0, TappSDKBridge.numberOfWidgets(activity))
    }
}
