/*
 * Tests TappSDKBridge under Robolectric, calling it the way the Unity game does. Each test gets a
 * fresh Unity activity from UnityHostPlay on a launcher that can pin widgets. Tests then check the
 * bridge's return values, the split state in tappSdk and the messages that UnitySendMessage
 * recorded. Asynchronous callbacks are awaited with host.settle and a condition on those messages.
 * Before each test the bridge's enabled flag is reset by reflection. After each test the claim
 * countdowns are stopped and the activity is closed, and the widget backend stops once after the
 * whole class.
 */
package com.lorvetor.tapp.widget.bridge

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.pm.PackageManager
import com.lorvetor.tapp.UnityHostPlay
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.tappSdk
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
// Native graphics: the widget measures its texts to draw them as bitmaps.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TappSDKBridgeTest {

    private val host = UnityHostPlay
    private lateinit var activity: UnityPlayerActivity

    @Before
    fun start() {
        // A new process: configure has not run yet.
        TappSDKBridge::class.java.getDeclaredField("isWidgetEnabled").apply { isAccessible = true }.setBoolean(null, false)
        // This call also clears earlier recorded messages and starts the widget host, so message
        // counts in each test start at zero.
        activity = host.unityActivity()
        // Lets the launcher accept pin requests, though the first test shows that pin support
        // still reads false until configure runs.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true)
    }

    @After
    fun end() {
        // The countdowns of the halves a claim made unavailable run on in the process.
        listOf("left", "right").forEach { SplitHarvestService.shared.countdown(it).stop().finish() }
        host.close()
    }

    companion object {
        /**
         * Runs once after every test in the class, each test having already called close.
         */
        @JvmStatic @AfterClass fun stopBackend() = UnityHostPlay.widgets.stopBackend()
    }

    @Test
    fun configureEnablesTheReceiverAndPinning() {
        assertFalse(TappSDKBridge.isPinWidgetSupported(activity))
        // The receiver is disabled first, so the next assertion shows that configure itself
        // enables it.
        activity.packageManager.setComponentEnabledSetting(host.widgets.receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        TappSDKBridge.configure(activity)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(host.widgets.receiver))
        assertTrue(TappSDKBridge.isPinWidgetSupported(activity))
    }

    @Test
    fun pinWidgetAsksTheLauncherForTheSplitWidget() {
        TappSDKBridge.configure(activity)
        TappSDKBridge.pinWidget(activity)
        // pinWidget only sends the request. The wait gives the launcher time to place the widget,
        // after which exactly one id exists.
        host.settle(1_000)
        assertEquals(1, AppWidgetManager.getInstance(activity).getAppWidgetIds(host.widgets.receiver).size)
    }

    @Test
    fun playerIdIsStoredAndAMissingOneIsEmpty() {
        // A player id that was never stored reads as "", not null.
        assertEquals("", TappSDKBridge.getPlayerId(activity))
        TappSDKBridge.setCurrentPlayerId("player-42", activity)
        assertEquals("player-42", TappSDKBridge.getPlayerId(activity))
    }

    @Test
    fun decryptTokenForLeftRightAndAnyOtherSide() {
        // The encrypted form of each stored token is what the game would pass back to
        // decryptToken.
        val left = split.left.token.set("left-token", activity).encrypt
        val right = split.right.token.set("right-token", activity).encrypt
        assertEquals("left-token", TappSDKBridge.decryptToken(left, "left", activity))
        assertEquals("right-token", TappSDKBridge.decryptToken(right, "right", activity))
        // A side other than "left" or "right", such as "up", decrypts with the right half's token.
        assertEquals("right-token", TappSDKBridge.decryptToken(right, "up", activity))
        // Text that does not decrypt gives "".
        assertEquals("", TappSDKBridge.decryptToken("not a token", "left", activity))
    }

    @Test
    fun claimRewardWithCollectAndAnotherStateThenItsCallback() {
        val id = host.place()
        // tapClaim reports true only once each half's token has been recorded.
        assertTrue(host.tapClaim(id, "left") && host.tapClaim(id, "right"))
        TappSDKBridge.claimReward("left", "Collect", activity)
        // Waiting on the exact count tells each claim's callback apart from the next one.
        assertTrue(host.settle { host.messages("ClaimCallbackHandler").size == 1 })
        // The claim moved the left half on a day and opened its cooldown window.
        assertEquals(2, tappSdk.split.left.day(activity))
        assertEquals(TappSplitAlignmentState.Unavailable, tappSdk.split.left.state(activity))
        TappSDKBridge.claimReward("right", "Start", activity)
        assertTrue(host.settle { host.messages("ClaimCallbackHandler").size == 2 })
        // Both callbacks carry an empty string, whether the claimed state was Collect or Start.
        assertEquals(listOf("", ""), host.messages("ClaimCallbackHandler"))
    }

    @Test
    fun changeStateWithCollectAndAnotherStateThenItsCallback() {
        host.place()
        TappSDKBridge.changeState("right", "Collect", activity)
        assertTrue(host.settle { host.messages("ChangeCallbackHandler").size == 1 })
        assertEquals(TappSplitAlignmentState.Collect, tappSdk.split.right.state(activity))
        // An unrecognised state name such as "Anything" ends in Start.
        TappSDKBridge.changeState("right", "Anything", activity)
        assertTrue(host.settle { host.messages("ChangeCallbackHandler").size == 2 })
        assertEquals(TappSplitAlignmentState.Start, tappSdk.split.right.state(activity))
    }

    @Test
    fun updateHarvestTimeOpensTheTimerWindowThenItsCallback() {
        assertTrue(host.tapClaim(host.place(), "right"))
        TappSDKBridge.updateHarvestTime("right", "Start", 1, 0, 0, activity)
        assertTrue(host.settle { host.messages("UpdateHarvestCallbackHandler").isNotEmpty() })
        val window = split.right.states.unavailable(activity)!!
        // For the arguments 1, 0, 0 the window must span exactly 3,600,500 ms, and the half then
        // reads Unavailable.
        assertEquals(3_600_500L, window.to - window.from)
        assertEquals(TappSplitAlignmentState.Unavailable, tappSdk.split.right.state(activity))
    }

    @Test
    fun isEnabledAndNumberOfWidgetsWithNoneAndTwoPlaced() {
        assertFalse(TappSDKBridge.isEnabled(activity))
        assertEquals(0, TappSDKBridge.numberOfWidgets(activity))
        host.place()
        // Two placements are counted as two widgets, and the bridge then reports itself enabled.
        host.place()
        assertTrue(TappSDKBridge.isEnabled(activity))
        assertEquals(2, TappSDKBridge.numberOfWidgets(activity))
    }

    @Test
    fun subscribeSendsEachChangeUntilUnsubscribed() {
        TappSDKBridge.subscribe(activity, "TappInfoCallback")
        host.place()
        // Each change arrives as this exact JSON text, so the wait checks the whole string.
        assertTrue(host.settle { host.messages("TappInfoCallback").contains("{\"isEnabled\":true,\"numberOfWidgets\":1}") })
        host.place()
        assertTrue(host.settle { host.messages("TappInfoCallback").contains("{\"isEnabled\":true,\"numberOfWidgets\":2}") })
        TappSDKBridge.unsubscribe(activity)
        // Lets any sends already under way arrive before the count is taken.
        host.settle(500)
        val heard = host.messages("TappInfoCallback").size
        host.place()
        host.settle(1_000)
        // The count does not change after another placement, so nothing was sent after
        // unsubscribe.
        assertEquals(heard, host.messages("TappInfoCallback").size)
    }

    @Test
    fun subscribeWithoutALifecycleOwnerReturnsSilently() {
        val plain = Robolectric.buildActivity(Activity::class.java).setup()
        // currentActivity now points at a plain Activity, which is not a lifecycle owner, while
        // subscribe is still given the Unity activity.
        UnityPlayer.currentActivity = plain.get()
        TappSDKBridge.subscribe(activity, "TappInfoCallback")
        host.place()
        host.settle(1_000)
        assertTrue(host.messages("TappInfoCallback").isEmpty())
        // No message arrives, yet widgets are still counted, so the quiet return does not stop the
        // rest of the bridge.
        assertNotEquals(0, TappSDKBridge.numberOfWidgets(activity))
        // The plain activity is destroyed here because close only handles the game's activity.
        plain.pause().stop().destroy()
    }
}
