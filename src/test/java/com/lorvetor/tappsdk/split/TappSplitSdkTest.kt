/*
 * Calls the split SDK the way the game does, through TappSplitSource, and checks the stored values
 * under `split` that those calls read and write. The first test covers the deep link: a stored
 * token is encrypted into a link, which the SDK reads back together with the alignment. The second
 * test loads a widget and claims the left half, which advances its day, clears its token, resets
 * the day's state and opens a cooldown window. The same SplitWidgetHost setup and reset as in the
 * widget tests wrap each test.
 */
package com.lorvetor.tappsdk.split

import android.content.Intent
import android.net.Uri
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.split.SplitWidgetHost.app
import com.lorvetor.tappsdk.split.SplitWidgetHost.call
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.source.tapp.TappSplitSource
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The split SDK as the game calls it (TappSplitSource), and the rules its calls rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TappSplitSdkTest {

    /**
     * TappSplitSource is an object, so every test here uses the same instance.
     */
    private val sdk = TappSplitSource

    @Before fun start() = SplitWidgetHost.start()

    @After fun end() = SplitWidgetHost.reset()

    companion object {
        @JvmStatic @AfterClass fun stopBackend() = SplitWidgetHost.stopBackend()
    }

    /** A placed widget with both halves loaded. */
    private fun loaded(): Int = SplitWidgetHost.place().also { assertTrue(SplitWidgetHost.loaded(it)) }

    @Test
    fun tokenAndAlignmentComeBackFromADeepLink() {
        // set returns a value whose encrypt is the form of the token that the deep link carries.
        val encrypted = split.left.token.set("token-42", app).encrypt
        val link = Uri.parse("joyfactory://reward").buildUpon().appendQueryParameter("token", encrypted)
            .appendQueryParameter("widgetType", "split").appendQueryParameter("alignment", "right").build()
        // The left half reads the link's token parameter and decrypts it back to the stored value.
        assertEquals("token-42", sdk.left.token(Intent(Intent.ACTION_VIEW, link), app))
        assertEquals("right", sdk.alignment(Intent(Intent.ACTION_VIEW, link)))
        // With no data in the intent, the alignment is an empty string rather than null.
        assertEquals("", sdk.alignment(Intent()))
    }

    @Test
    fun claimAdvancesTheDayAndOpensTheCooldownWindow() {
        loaded()
        // A freshly loaded half starts on day 1.
        assertEquals(1, sdk.left.day(app))
        split.left.token.set("token-1", app)
        // The claim runs through call, so Android's part keeps running while it suspends.
        call { sdk.left.claim(Tapp.State.Collect(), app) }
        assertEquals(2, sdk.left.day(app))
        // The claim stores the day it came from as the previous day.
        assertEquals(1, split.left.days.previous(app))
        // The claim clears the stored token.
        assertNull(split.left.token.get(app))
        // Day 1's stored state is set back to Start.
        assertEquals(SplitAlignmentStateRawValue.Start, split.left.states.current(1, app)?.rawValue)
        // The window lasts the day's harvest cooldown (30 s in the mock configuration) plus half a second.
        val window = split.left.states.unavailable(app)!!
        assertTrue(window.isActive)
        assertEquals(30_500L, window.to - window.from)
        assertEquals(TappSplitAlignmentState.Unavailable, sdk.left.state(app))
    }
}
