package com.zenvetix.core

import android.app.Activity
import android.database.sqlite.SQLiteOpenHelper
import com.unity3d.player.UnityPlayer
import com.zenvetix.core.db.LocalDB
import com.zenvetix.core.db.events.EventsDB
import com.zenvetix.core.db.events.GlobalEventsDB
import com.zenvetix.core.utils.Logger
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Plays Unity's part: its activity, the messages it receives, and a fresh SDK state per test. */
object CoreTestSupport {
    const val UNITY_OBJECT = "CoreObject"

    fun newUnityActivity(): Activity {
        // The SDK's singletons outlive a Robolectric test; the stores they hold belong to the last one.
        forgetStores()
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
        Logger.LOG_ENABLED = true
        return Robolectric.buildActivity(Activity::class.java).setup().get().also { UnityPlayer.currentActivity = it }
    }

    /** Drops the open LocalDB and event databases, as a restarted game would. */
    fun forgetStores() {
        listOf(LocalDB::class.java to "localDB", EventsDB::class.java to "instance", GlobalEventsDB::class.java to "instance")
            .forEach { (cls, name) ->
                val field = cls.getDeclaredField(name).apply { isAccessible = true }
                (field.get(null) as? SQLiteOpenHelper)?.close()
                field.set(null, null)
            }
    }

    fun messages(method: String): List<String> = synchronized(UnityPlayer.sentMessages) {
        UnityPlayer.sentMessages.filter { it[0] == UNITY_OBJECT && it[1] == method }.map { it[2] }
    }

    fun awaitMessage(method: String): String {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            messages(method).firstOrNull()?.let { return it }
            Thread.sleep(20)
        }
        fail("Unity got no $method")
        throw AssertionError()
    }

    /** initSDK as Unity calls it, until Unity is told it finished. */
    fun initSdk(globalAnalytics: Boolean = true, privacyMode: Boolean = false): String {
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
        CoreInteractor.initSDK(UNITY_OBJECT, 42.toShort(), true, "2.1.0", "1.0.7", "Adreno", globalAnalytics, privacyMode)
        return awaitMessage("onInitFinished")
    }
}
