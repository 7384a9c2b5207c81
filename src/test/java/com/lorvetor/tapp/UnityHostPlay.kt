package com.lorvetor.tapp

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.lorvetor.tappsdk.split.SplitWidgetHost
import com.lorvetor.tappsdk.split.octopus.global.split
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The Unity host's part for a run under Robolectric: the game's activity and the messages the game
 * object receives. Android's and the launcher's part for the split widget is SplitWidgetHost's.
 */
internal object UnityHostPlay {

    val widgets get() = SplitWidgetHost

    /** A fresh install, and the game's activity created as Unity's player would be: it becomes currentActivity. */
    fun unityActivity(): UnityPlayerActivity {
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
        SplitWidgetHost.start()
        return Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().also { game = it }.get()
    }

    private var game: ActivityController<UnityPlayerActivity>? = null

    /** The game closes: its activity is destroyed (a live one would stay into the next test class), then the widgets' services end. */
    fun close() {
        game?.pause()?.stop()?.destroy()
        game = null
        SplitWidgetHost.reset()
    }

    /** What the game object got through UnitySendMessage for one method, oldest first. */
    fun messages(method: String): List<String> =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.filter { it[1] == method }.map { it[2] } }

    fun settle(timeoutMs: Long = 20_000, done: () -> Boolean = { false }) = SplitWidgetHost.settle(timeoutMs, done)

    /** The launcher places a split widget, which then shows both halves. */
    fun place(): Int = SplitWidgetHost.place().also { check(SplitWidgetHost.loaded(it)) }

    /** Android's broadcasts for widgets the launcher pinned: enabled, then update, which loads them. */
    fun pinned(ids: IntArray): Boolean {
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 350)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 170)
        }
        ids.forEach { SplitWidgetHost.manager.updateAppWidgetOptions(it, options) }
        SplitWidgetHost.broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        SplitWidgetHost.broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        return ids.all { SplitWidgetHost.loaded(it) }
    }

    /** The player taps a half's claim on the widget: it records a token and opens the game. */
    fun tapClaim(id: Int, side: String): Boolean {
        if (runCatching { SplitWidgetHost.tap(id, "SplitAlignmentClaimAction", side) }.isFailure) return false
        val global = if (side == "left") split.left else split.right
        return settle { global.token.get(SplitWidgetHost.app) != null }
    }

    /** What a placed widget shows (its texts are drawn as images). */
    fun shows(id: Int): String {
        val views = SplitWidgetHost.views(id)
        return "${views.size} views, ${views.count { it is ImageView }} images"
    }
}
