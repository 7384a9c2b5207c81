package com.lorvetor.tapp

import android.appwidget.AppWidgetManager
import com.lorvetor.tapp.widget.bridge.TappSDKBridge
import com.unity3d.player.UnityPlayer
import com.zenvetix.core.CoreInteractor
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start: the process comes up with UnityApp (the manifest's application), the Unity
 * activity is created, and the game makes its calls into TappSDKBridge and CoreInteractor as the
 * Unity host would. It prints what UnitySendMessage receives and what the widget shows.
 *
 *     mvn -B test -Dtest=UnityHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnityHost {

    @Test
    fun start() {
        val host = UnityHostPlay
        println("application: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val activity = host.unityActivity()
        try {
            // The launcher of this run can pin widgets.
            shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true)

            // The analytics SDK
            CoreInteractor.initSDK("CoreSDK", 1.toShort(), true, "1.0", "1.0", "OpenGLES3", false, false)
            host.settle(5_000) { host.messages("onInitFinished").isNotEmpty() }
            CoreInteractor.saveEvent("level_start", "{\"level\":1}", false)
            println("CoreInteractor.getNextEvents(5) = ${CoreInteractor.getNextEvents(5).toList()}")

            // The widget SDK
            println("isPinWidgetSupported before configure = ${TappSDKBridge.isPinWidgetSupported(activity)}")
            TappSDKBridge.configure(activity)
            TappSDKBridge.subscribe(activity, "TappInfoCallback")
            TappSDKBridge.setCurrentPlayerId("player-42", activity)
            println("getPlayerId = ${TappSDKBridge.getPlayerId(activity)}")
            println("isPinWidgetSupported = ${TappSDKBridge.isPinWidgetSupported(activity)}")
            TappSDKBridge.pinWidget(activity)
            val ids = AppWidgetManager.getInstance(activity).getAppWidgetIds(host.widgets.receiver)
            println("widgets loaded = ${host.pinned(ids)}")
            println("isEnabled = ${TappSDKBridge.isEnabled(activity)}, numberOfWidgets = ${TappSDKBridge.numberOfWidgets(activity)}")
            ids.forEach { println("widget $it shows: ${host.shows(it)}") }

            // The player taps the left half's claim; the game opens and claims it.
            host.tapClaim(ids.first(), "left")
            TappSDKBridge.claimReward("left", "Collect", activity)
            host.settle { host.messages("ClaimCallbackHandler").isNotEmpty() }
            TappSDKBridge.changeState("right", "Start", activity)
            host.settle { host.messages("ChangeCallbackHandler").isNotEmpty() }
            host.tapClaim(ids.first(), "right")
            TappSDKBridge.updateHarvestTime("right", "Collect", 0, 30, 0, activity)
            host.settle { host.messages("UpdateHarvestCallbackHandler").isNotEmpty() }
            TappSDKBridge.unsubscribe(activity)
            host.settle(1_000)
            ids.forEach { println("widget $it shows: ${host.shows(it)}") }
            println("UnitySendMessage received ${UnityPlayer.sentMessages.size} messages")
        } finally {
            host.close()
            host.widgets.stopBackend()
        }
    }

    companion object {
        /** The same run from a plain JVM main (the test class path and its Robolectric settings). */
        @JvmStatic
        fun main(args: Array<String>) {
            JUnitCore.main(UnityHost::class.java.name)
        }
    }
}
