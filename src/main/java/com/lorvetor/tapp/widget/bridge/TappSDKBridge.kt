/*
 * Connects Unity's player to the tappSdk split API and reports results back to the Unity object
 * "TappSDKInitializer" through UnitySendMessage. Every entry point sits in a companion object and
 * is marked @JvmStatic, so Java and Unity can call it as a static method. Each side argument other
 * than "left" selects the right split, and each state other than "Collect" becomes Start. Claims
 * and state changes run in a new coroutine, and their callback is posted to the UI thread of
 * UnityPlayer.currentActivity once the SDK call returns. Call configure before
 * isPinWidgetSupported, because the shared isWidgetEnabled flag starts as false.
 */
package com.lorvetor.tapp.widget.bridge

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.tappSdk
import com.lorvetor.tappsdk.TappSplitInfo
import com.lorvetor.tappsdk.TimerComponents
import com.unity3d.player.UnityPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class TappSDKBridge {

    companion object {

        /**
         * Only configure sets this flag, so isPinWidgetSupported returns false until configure has
         * run.
         */
        private var isWidgetEnabled = false
        /**
         * These name the Unity methods on TappSDKInitializer that receive an empty message after a
         * claim, a state change or a harvest-time update.
         */
        private var claimCallbackMethod:String = "ClaimCallbackHandler"
        private var changeCallbackMethod:String = "ChangeCallbackHandler"
        private var updateHarvestCallbackMethod:String = "UpdateHarvestCallbackHandler"

        @JvmStatic
        fun configure(context: Context) {
            // The widget receiver is enabled only from API 31 on
            val componentName = ComponentName(context, UnityGlanceWidgetReceiver::class.java)
            val pm = context.packageManager
            Log.d("UNITY", "In configure with: " + Build.VERSION_CODES.S + " and " + Build.VERSION.SDK_INT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isWidgetEnabled = true
                // DONT_KILL_APP keeps the running process alive while the receiver's enabled state
                // changes.
                pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            } else {
                // Below API 31 the receiver is disabled, so the system does not offer the widget.
                isWidgetEnabled = false
                pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }


        @JvmStatic
        fun setCurrentPlayerId(playerId: String, context: Context) {
            tappSdk.split.playerId(playerId, context)
        }

        @JvmStatic
        fun decryptToken(token: String, side: String, context: Context): String {
            // The match is exact: "Left" or any other value falls through to the right split.
            return if (side == "left")
                tappSdk.split.left.token(token, context)
            else
                tappSdk.split.right.token(token, context)
        }

        @JvmStatic
        fun claimReward(side: String, state: String, context: Context) {
            // The comparison is case-sensitive, so "collect" yields Start.
            val st = if (state == "Collect") Tapp.State.Collect() else Tapp.State.Start();

            // The claim runs on the IO dispatcher. sendClaimCallback fires only after claim
            // returns normally, and no callback is sent if claim throws.
            CoroutineScope(Dispatchers.IO).launch {
                if (side == "left") {
                    tappSdk.split.left.claim(st, context)
                } else {
                    tappSdk.split.right.claim(st, context)
                }
                sendClaimCallback()
            }
        }


        @JvmStatic
        fun changeState(side: String, state: String, context: Context) {
            val st = if (state == "Collect") Tapp.State.Collect() else Tapp.State.Start();

            CoroutineScope(Dispatchers.IO).launch {
                if (side == "left") {
                    tappSdk.split.left.change(st, context)
                } else {
                    tappSdk.split.right.change(st, context)
                }
                sendChangeCallback()
            }
        }

        /**
         * Unity gets an empty string here, so it learns only that a change finished, not what it
         * produced.
         */
        fun sendChangeCallback() {
            val activity: Activity = UnityPlayer.currentActivity
            activity.runOnUiThread {
                UnityPlayer.UnitySendMessage("TappSDKInitializer", changeCallbackMethod, "")
            }
        }

        fun sendClaimCallback() {
            if (claimCallbackMethod != null) {
                val activity: Activity = UnityPlayer.currentActivity
                activity.runOnUiThread {
                    UnityPlayer.UnitySendMessage("TappSDKInitializer", claimCallbackMethod, "")
                }
            }
        }

        @JvmStatic
        fun pinWidget(context: Context) {
            tappSdk.split.pinWidget(context, UnityGlanceWidgetReceiver::class.java)
        }

        @JvmStatic
        fun isPinWidgetSupported(context: Context): Boolean {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Both must hold: the launcher must accept pin requests, and configure must have found
            // API 31 or later.
            return appWidgetManager.isRequestPinAppWidgetSupported && isWidgetEnabled
        }

        @JvmStatic
        fun updateHarvestTime(side: String, state: String, hours: Int, minutes: Int, seconds: Int, context: Context){
            val st = if (state == "Collect") Tapp.State.Collect() else Tapp.State.Start()
            val timerComponents = TimerComponents(hours, minutes, seconds)
            // This coroutine starts on the Main dispatcher, so the timed claim overload begins on
            // the main thread. The callback follows once it returns.
            CoroutineScope(Dispatchers.Main).launch {
                if (side == "left") {
                    tappSdk.split.left.claim(st, timerComponents,  context)
                } else {
                    tappSdk.split.right.claim(st, timerComponents, context)
                }
                sendUpdateHarvestCallback()
            }
        }

        fun sendUpdateHarvestCallback() {
            val activity: Activity = UnityPlayer.currentActivity
            activity.runOnUiThread {
                UnityPlayer.UnitySendMessage("TappSDKInitializer", updateHarvestCallbackMethod, "")
            }
        }

        @JvmStatic
        fun getPlayerId(context: Context): String {
            // A null player id becomes an empty string, so Unity never receives null.
            return tappSdk.split.playerId(context) ?: ""
        }

        @JvmStatic
        fun isEnabled(context: Context) : Boolean {
            return tappSdk.split.info.isEnabled(context)
        }

        @JvmStatic
        fun numberOfWidgets(context: Context) : Int {
            return tappSdk.split.info.numberOfWidgets(context)
        }

        @JvmStatic
        fun subscribe(context: Context, callbackMethod:String) {
            // If the current activity is not a LifecycleOwner, the call returns silently and Unity
            // never gets info updates.
            val lifecycleOwner = getLifeOwner() ?: return
            Log.d("UNITY", "subscribe was called with: " + callbackMethod);
            // Registration is posted to the main looper, so the lifecycle-bound subscription
            // happens on the Android main thread whichever thread Unity calls from.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                tappSdk.split.info.subscribe(lifecycleOwner) {
                    Log.d("UNITY", "subscribe reached");
                    // Each info update from the SDK is turned into JSON and sent to the Unity
                    // method named by the caller.
                    sendTappInfoCallback(callbackMethod, it)
                }
            }
        }

        @JvmStatic
        fun unsubscribe(context: Context) {
            // The owner is looked up again here, so this unsubscribes the current activity, which
            // may differ from the one that subscribed.
            val lifecycleOwner = getLifeOwner() ?: return
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                tappSdk.split.info.unsubscribe(lifecycleOwner)
            }
        }

        private fun getLifeOwner() : LifecycleOwner? {
            // currentActivity may be null, and null fails the LifecycleOwner check, so the method
            // returns null.
            val activity: Activity? = UnityPlayer.currentActivity

            if (activity is LifecycleOwner) {
                val lifecycleOwner = activity as LifecycleOwner
                Log.d("UNITY", "LifecycleOwner OK: ${lifecycleOwner.lifecycle.currentState}")
                return lifecycleOwner
            } else {
                Log.e("UNITY", "Activity is NOT a LifecycleOwner")
                return null
            }
        }

        private fun sendTappInfoCallback(callbackMethod:String, tappSplitInfo:TappSplitInfo?) {
            val activity: Activity? = UnityPlayer.currentActivity
            // If there is no current activity, the update is dropped without being sent.
            activity?.runOnUiThread {
                Log.d("UNITY", "sendTappInfoCallback");
                val msg = convertToJson(tappSplitInfo)
                Log.d("UNITY", "convertToJson " + msg);
                UnityPlayer.UnitySendMessage("TappSDKInitializer", callbackMethod, msg)
            }
        }

        /**
         * Null info serialises as {"isEnabled":false,"numberOfWidgets":0}. An enabled split with
         * two widgets gives {"isEnabled":true,"numberOfWidgets":2}.
         */
        private fun convertToJson(tappSplitInfo: TappSplitInfo?): String {
            Log.d("UNITY", "convertToJson");
            val jsonObject = JSONObject()
            jsonObject.put("isEnabled", tappSplitInfo?.isEnabled ?: false)
            jsonObject.put("numberOfWidgets", tappSplitInfo?.numberOfWidgets ?: 0)
            return jsonObject.toString()
        }
    }
}
