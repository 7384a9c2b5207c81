/*
 * Drives the public playable SDK object against a host with one placed widget and checks what each
 * call leaves in the playable stores. Most tests first load the widget through `loaded()`, then
 * act through the SDK and read the results back from `playable` and the recording backend.
 * Suspending SDK calls go through `call`, which runs them on a background dispatcher while the
 * host keeps processing broadcasts and services. Every test starts from a stored Loading
 * definition, and `tearDown` finishes the host.
 */
package com.lorvetor.tappsdk.playable

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.BackendStandIn
import com.lorvetor.tappsdk.TappPlayableInfo
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.source.tapp.TappPlayableSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The public playable SDK (TappPlayableSource) over a placed widget of a host app. A claim ends by
 * redrawing the widget, whose countdown text needs real font metrics: native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TappPlayableSourceTest {

    private lateinit var backend: BackendStandIn
    private val host = PlayableHost(HostPlayableReceiver::class.java)
    private val app: Context get() = host.app
    private val sdk = TappPlayableSource

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        backend.clear()
        HostPlayableReceiver.widgetId = "playable_wheel"
        // Stored definitions persist across tests in this process, so resetting to Loading keeps
        // the availability wait in `loaded()` from passing on state an earlier test left behind.
        runBlocking { updateStateDefinition(app, PlayableDefinition.Loading()) }
    }

    @After
    fun tearDown() = host.finish()

    /** A placed widget with its config and assets loaded. */
    private fun loaded(): PlayableDefinition.Available {
        host.place()
        // The wait ends only once day 1's wheel assets are stored, not just the config, so later
        // tests can use `wheel` assets and prize images directly.
        assertTrue(host.settle {
            (currentStateDefinition(app) as? PlayableDefinition.Available)?.widgetConfig?.wheel?.dataAssets?.get(1) != null
        })
        return currentStateDefinition(app) as PlayableDefinition.Available
    }

    /**
     * Runs a suspending SDK call while the host plays Android's part (the session service it
     * waits for); the redrawn widget's own requests are left for later.
     */
    private fun <T> call(block: suspend () -> T): T {
        // The block runs off the test thread because it waits on work that only `host.settle`
        // delivers; blocking here instead would hang.
        val job: Deferred<T> = CoroutineScope(Dispatchers.Default).async { block() }
        assertTrue("the SDK call never returned", host.settle(forward = false) { job.isCompleted })
        // The job has already completed, so `await` returns at once, and it rethrows the block's
        // exception if the SDK call failed.
        return runBlocking { job.await() }
    }

    @Test
    fun claimClearsTokenAndPrizeAdvancesTheDayAndOpensTheCooldown() {
        val wheel = loaded().widgetConfig!!.wheel!!
        playable.token.set("token-1", app)
        assertNotNull(playable.collect.randomPrize(wheel, app))
        // Recorded traffic is cleared before the claim, so the analytics wait below can only match
        // events sent after this point.
        backend.clear()

        assertEquals(2, call { sdk.claim(app) })

        assertEquals(2, sdk.day(app))
        assertNull(playable.token.get(app))
        assertNull(playable.collect.prize(app))
        // The claimed day moves on and its cooldown (30 s in the config) starts now.
        assertEquals(PlayableStateRawValue.PerformAndCollect, playable.states.current(1, app)?.rawValue)
        val window = playable.states.unavailable(app)!!
        assertTrue(window.isActive)
        // 30 500 ms is half a second more than the config's 30 s, and this exact length is
        // required.
        assertEquals(30_500L, window.to - window.from)
        assertTrue(host.settle(5_000) { backend.analytics.any { it.contains("RedeemedPrize") } })
    }

    @Test
    fun updateWithATimerOpensThatWindow() {
        loaded()
        call { sdk.update(TimerComponents(0, 1, 0), app) }

        assertEquals(2, sdk.day(app))
        assertEquals(PlayableStateRawValue.PerformAndCollect, playable.states.current(1, app)?.rawValue)
        val window = playable.states.unavailable(app)!!
        // A timer of (0, 1, 0) must give a 60 500 ms window, which is one minute plus the same
        // extra 500 ms as the claim.
        assertEquals(60_500L, window.to - window.from)
    }

    @Test
    fun prizeTextsAndPlayerIdAreStored() {
        // Zero is expected before any prize has been set.
        assertEquals(0, sdk.prize(app))
        sdk.prize(7, app)
        assertEquals(7, sdk.prize(app))

        assertFalse(sdk.shouldHideTexts(app))
        sdk.shouldHideTexts(true, app)
        assertTrue(sdk.shouldHideTexts(app))
        // `shouldDisplayTexts` must report the opposite of the stored hide flag.
        assertFalse(sdk.shouldDisplayTexts(app))

        sdk.playerId("player-1", app)
        assertEquals("player-1", sdk.playerId(app))
    }

    @Test
    fun tokenIsReadFromAStringAndFromADeepLinkIntent() {
        // Keeps the returned encrypted form so it can be checked against the form read back from
        // the store.
        val encrypted = playable.token.set("token-2", app).encrypt
        // Each read encrypts afresh (new IV), and both decrypt to the stored token.
        assertEquals("token-2", sdk.token(playable.token.get(app)!!, app))
        assertEquals("token-2", sdk.token(encrypted, app))
        // The query decoding turns '+' into ' '; the intent overload puts them back.
        val link = Uri.parse("tappgame://reward?token=" + encrypted.replace("+", "%20").replace("/", "%2F").replace("=", "%3D"))
        assertEquals("token-2", sdk.token(Intent(Intent.ACTION_VIEW, link), app))
        // An arbitrary string that does not decrypt gives null and does not throw.
        assertNull(sdk.token("not-a-token", app))
    }

    @Test
    fun claimDeepLinkRecordsTheTokenAtTheBackend() {
        val config = loaded().widgetConfig!!
        assertNotNull(playable.collect.randomPrize(config.wheel!!, app))

        val encrypted = call { playable.deeplink.newSession(app, config.deepLinks) }

        // `single()` fails unless the new session recorded exactly one token.
        val recorded = backend.tokens.single()
        assertEquals(recorded.getString("token"), sdk.token(encrypted, app))
        assertEquals("wheel", recorded.getString("widget_type"))
        assertEquals(playable.user.uuid(app), recorded.getString("user_id"))
        assertEquals("playable_wheel", recorded.getString("widget_id"))
        assertTrue(recorded.getString("prize").startsWith("coins_"))
        // Two separately encrypted reads must decrypt to the same token, so the stored token is
        // the one sent to the backend.
        assertEquals(sdk.token(encrypted, app), sdk.token(playable.token.get(app)!!, app))
        assertTrue(config.deepLinks.uri("t").toString().startsWith("tappgame://reward?token=t&widgetType=playable"))
    }

    @Test
    fun infoCountsWidgetsAndTellsSubscribers() {
        // Before any widget is placed, the SDK must report the feature as disabled.
        assertTrue(sdk.info.isDisabled(app))
        val owner = object : LifecycleOwner {
            // `createUnsafe` skips the main-thread check; a RESUMED owner lets the subscriber
            // receive updates straight away.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val seen = mutableListOf<TappPlayableInfo>()
        val observer = sdk.info.subscribe(owner) { seen += it }

        host.place()
        // The result is ignored on purpose; the assertions below report any failure more
        // precisely.
        host.settle(3_000) { seen.any { it.isEnabled } }
        assertTrue(sdk.info.isEnabled(app))
        assertEquals(1, sdk.info.numberOfWidgets(app))
        assertEquals(1, seen.last().numberOfWidgets)

        sdk.info.unsubscribe(observer)
        // Unsubscribes by observer and by owner, so no route can deliver further updates to
        // `seen`.
        sdk.info.unsubscribe(owner)
        host.place()
        // A condition that never holds just lets two seconds of broadcasts run, which gives the
        // second placement time to be counted.
        host.settle(2_000) { false }
        assertEquals(2, sdk.info.numberOfWidgets(app))
        // `seen` still ends at one widget, so no update reached it after unsubscribing.
        assertEquals(1, seen.last().numberOfWidgets)
    }
}
