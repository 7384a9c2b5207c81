package com.lorvetor.tappsdk.split

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.TappSplitInfo
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.split.SplitWidgetHost.app
import com.lorvetor.tappsdk.split.SplitWidgetHost.call
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.source.tapp.TappSplitSource
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The split SDK as the game calls it (TappSplitSource), and the rules its calls rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TappSplitSdkTest {

    private val sdk = TappSplitSource

    @Before fun start() = SplitWidgetHost.start()

    @After fun end() = SplitWidgetHost.reset()

    companion object {
        @JvmStatic @AfterClass fun stopBackend() = SplitWidgetHost.stopBackend()
    }

    /** A placed widget with both halves loaded. */
    private fun loaded(): Int = SplitWidgetHost.place().also { assertTrue(SplitWidgetHost.reload(it)) }

    @Test
    fun infoCountsWidgetsAndTellsSubscribers() {
        assertFalse(sdk.info.isEnabled(app))
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val seen = mutableListOf<TappSplitInfo>()
        val observer = sdk.info.subscribe(owner) { seen += it }
        SplitWidgetHost.place()
        SplitWidgetHost.settle { seen.isNotEmpty() }
        assertTrue(sdk.info.isEnabled(app) && !sdk.info.isDisabled(app))
        assertEquals(1, sdk.info.numberOfWidgets(app))
        assertTrue(seen.last().isEnabled)
        assertEquals(1, seen.last().numberOfWidgets)
        sdk.info.unsubscribe(observer)
        sdk.info.unsubscribe(owner)
    }

    @Test
    fun tokensComeBackFromAStringAndFromADeepLink() {
        val encrypted = split.left.token.set("token-42", app).encrypt
        assertEquals("token-42", sdk.left.token(encrypted, app))
        val link = Uri.parse("joyfactory://reward").buildUpon().appendQueryParameter("token", encrypted)
            .appendQueryParameter("widgetType", "split").appendQueryParameter("alignment", "right").build()
        assertEquals("token-42", sdk.left.token(Intent(Intent.ACTION_VIEW, link), app))
        assertEquals("right", sdk.alignment(Intent(Intent.ACTION_VIEW, link)))
        assertEquals("", sdk.alignment(Intent()))
    }

    @Test
    fun playerIdIsKept() {
        assertEquals("", sdk.playerId(app))
        sdk.playerId("player-7", app)
        assertEquals("player-7", sdk.playerId(app))
    }

    @Test
    fun pinWidgetWithAndWithoutPreview() {
        shadowOf(SplitWidgetHost.manager).setRequestPinAppWidgetSupported(true)
        val receiver = UnityGlanceWidgetReceiver::class.java
        sdk.pinWidget(app, receiver)
        sdk.pinWidget(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app, receiver)
        assertEquals(2, SplitWidgetHost.manager.getAppWidgetIds(SplitWidgetHost.receiver).size)
    }

    @Test
    fun claimAdvancesTheDayAndOpensTheCooldownWindow() {
        loaded()
        assertEquals(1, sdk.left.day(app))
        split.left.token.set("token-1", app)
        call { sdk.left.claim(Tapp.State.Collect(), app) }
        assertEquals(2, sdk.left.day(app))
        assertEquals(1, split.left.days.previous(app))
        assertNull(split.left.token.get(app))
        assertEquals(SplitAlignmentStateRawValue.Start, split.left.states.current(1, app)?.rawValue)
        // The window lasts the day's harvest cooldown (30 s in the mock configuration) plus half a second.
        val window = split.left.states.unavailable(app)!!
        assertTrue(window.isActive)
        assertEquals(30_500L, window.to - window.from)
        assertEquals(TappSplitAlignmentState.Unavailable, sdk.left.state(app))
    }

    @Test
    fun claimWithATimerTakesItsWindowFromTheTimer() {
        loaded()
        call { sdk.right.claim(Tapp.State.Start(), TimerComponents(0, 1, 0), app) }
        assertEquals(2, sdk.right.day(app))
        val window = split.right.states.unavailable(app)!!
        assertEquals(60_500L, window.to - window.from)
        assertEquals(SplitAlignmentStateRawValue.Start, split.right.states.current(2, app)?.rawValue)
    }

    @Test
    fun changeSetsTodayAndTheRedrawWalksToAnAllowedState() {
        val id = loaded()
        call { sdk.right.change(Tapp.State.Collect(), app) }
        assertEquals(TappSplitAlignmentState.Collect, sdk.right.state(app))
        // Start is not allowed on the left half: drawing it walks the state on to Collect.
        call { sdk.left.change(Tapp.State.Start(), app) }
        SplitWidgetHost.settle { sdk.left.state(app) == TappSplitAlignmentState.Collect }
        assertEquals(TappSplitAlignmentState.Collect, sdk.left.state(app))
        assertTrue(SplitWidgetHost.images(id).isNotEmpty())
    }
}
