package com.lorvetor.tappsdk.progression

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import backend.BackendStandIn
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.serializer.ProgressionWidgetStateSerializer
import com.lorvetor.tappsdk.placeWidget
import java.io.ByteArrayOutputStream
import com.lorvetor.tappsdk.progression.tapp.source.TappProgressionSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The progression widget's jobs, from Android's broadcasts and taps on a host app's receiver. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgressionWidgetTest {

    private val host = ProgressionHost
    private val app get() = host.app
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        backend.clear()
        host.reset()
        // The state store outlives a test in this process: start each from Loading.
        runBlocking { runCatching { updateStateDefinition(app, ProgressionWidgetState.Loading()) } }
    }

    private fun state() = currentStateDefinition(app)

    /** Waits until the stored state is Available and passes [done]. */
    private fun available(done: (ProgressionWidgetState.Available) -> Boolean = { true }): ProgressionWidgetState.Available {
        assertTrue("widget never became available",
            host.settle { (state() as? ProgressionWidgetState.Available)?.let(done) == true })
        return state() as ProgressionWidgetState.Available
    }

    @Test
    fun enabledShowsLoading() {
        // Without an update, only enabled reaches the receiver, so the state stays Loading and the
        // loading views can be checked.
        val id = host.bind()

        assertTrue(host.settle(10_000) { host.views(id).any { it is android.widget.ProgressBar } })
        assertTrue(state() is ProgressionWidgetState.Loading)
        assertTrue(host.images(id).any { host.resourceOf(it) == R.drawable.empty_no_data })
        assertTrue(host.settle(5_000) { backend.analytics.any { it.contains("AddedWidget") } })
    }

    @Test
    fun updateShowsTheStreakOfTheDayInTheStoredLanguage() {
        // The day and language are stored before placement, so the update's first load already
        // uses day 3 and French.
        progression.days.current(3, app)
        progression.data.language("fr", app)
        val id = host.place()

        val streak = available { it.streak?.isEmpty == false }.streak!!
        assertEquals(3, streak.day)
        assertEquals("Continue ta série !", streak.text)
        assertEquals("#FFFFFF", streak.textColor)
        assertNotNull(streak.background)
        assertNotNull(streak.effect)
        assertNotNull(streak.character)
        assertNotNull(streak.icon)
        // background, effect, character, icon, title (the day) and subtitle (the text): all drawn, no NoData
        assertTrue(host.settle(5_000) { host.images(id).size >= 6 })
        assertFalse(host.images(id).any { host.resourceOf(it) == R.drawable.no_data })
    }

    @Test
    fun twoPlacedWidgetsEachShowTheStreak() {
        // Both ids come from the same receiver and share one stored state, so it is awaited once,
        // but each id must draw its own six images.
        val ids = listOf(host.place(), host.place())
        available { it.streak?.isEmpty == false }
        ids.forEach { id -> assertTrue(host.settle(5_000) { host.images(id).size >= 6 }) }
    }

    @Test
    fun removingTheLastWidgetStopsItsSession() {
        val id = host.place()
        available { it.streak?.isEmpty == false }
        // The widget sends deleted and then disabled; `sessionStopped` holds only if at least one
        // service was started and every one of them stopped itself.
        host.remove(id)
        assertTrue(host.settle(5_000) { host.sessionStopped() })
    }

    @Test
    fun aboutToChurnShowsTheChurnImage() {
        progression.days.current(12, app)
        // With the churn flag set, the text and colour differ from the regular streak's white
        // "#FFFFFF" seen in the day-3 test.
        progression.data.isAboutToChurn(true, app)
        host.place()

        val streak = available { it.streak?.isEmpty == false }.streak!!
        assertEquals(12, streak.day)
        assertEquals("Don't lose your streak!", streak.text)
        assertEquals("#FF5533", streak.textColor)
    }

    @Test
    fun noDataAndItsTapReloads() {
        // `ProgressionHost` builds a new receiver for each broadcast, and it reads `widgetId` when
        // it is built, so this id and the later switch back apply to the next broadcasts.
        HostProgressionReceiver.widgetId = "progression_missing"
        val id = host.place()
        assertNull(available { it.streak == null }.streak)
        assertTrue(host.settle(5_000) { host.images(id).any { host.resourceOf(it) == R.drawable.no_data } })

        // The config is there now: a tap on NoData loads again.
        HostProgressionReceiver.widgetId = "progression_streaks"
        host.tap(id) { it is ImageView && host.resourceOf(it) == R.drawable.no_data }

        assertEquals("Keep the streak going!", available { it.streak?.isEmpty == false }.streak!!.text)
        assertTrue(host.settle(5_000) { host.images(id).none { host.resourceOf(it) == R.drawable.no_data } })
    }

    @Test
    fun streakTapSendsTheEventAndOpensTheDeepLink() {
        progression.days.current(5, app)
        val id = host.place()
        available { it.streak?.isEmpty == false }
        // Clears the placement's events, so the RegularTapp event checked below can only come from
        // the tap.
        backend.clear()

        // The first clickable ViewGroup is the view whose tap sends the event and opens the deep
        // link.
        host.tap(id) { it is ViewGroup }

        assertTrue(host.settle { backend.analytics.any { it.contains("RegularTapp") && it.contains("progression") } })
        val shadow = shadowOf(app as android.app.Application)
        assertTrue(host.settle { shadow.peekNextStartedActivity() != null })
        val opened = shadow.nextStartedActivity
        assertEquals("tappgame://streak/5?type=progression", opened.data.toString())
        // Stored, the state keeps the day and deep links that a tap read in a new process.
        val stored = ByteArrayOutputStream().also { runBlocking { ProgressionWidgetStateSerializer(app).writeTo(state(), it) } }
        // Written out and read back, the state must rebuild the same deep link from its stored
        // day, here 5.
        val read = runBlocking { ProgressionWidgetStateSerializer(app).readFrom(stored.toByteArray().inputStream()) } as ProgressionWidgetState.Available
        assertEquals(opened.data, read.streaks?.deepLinks?.uri(read.day))
    }

    @Test
    fun aWideWidgetIsDrawnNoTallerThanItIs() {
        // Placed directly, with a minimum width of 340 in place of the 170 that `bind` uses.
        val id = placeWidget(host.receiver, 2000,
            AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to 340, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT to 170, broadcast = host::broadcast)
        available { it.streak?.isEmpty == false }
        assertTrue(host.settle(5_000) { host.images(id).size >= 6 })
        // The drawn box is the widget's 340 x 170, not a square that the launcher cuts in half.
        val box = host.view(id)!!.layoutParams
        // The dp sizes are turned into pixels by the display density; at a density of 2, for
        // example, 340 x 170 becomes 680 x 340.
        assertEquals(listOf(340, 170).map { (it * app.resources.displayMetrics.density).toInt() }, listOf(box.width, box.height))
    }

    @Test
    fun sdkSettersStoreAndRedraw() {
        host.place()
        available { it.streak?.isEmpty == false }
        val sdk = TappProgressionSource

        // Each setter stores its value and redraws: the stored state moves to day 9, then to the
        // French text, then to the churn text.
        sdk.progress(9, app)
        assertEquals(9, sdk.progress(app))
        assertEquals("What a streak!", available { it.streak?.day == 9 }.streak!!.text)

        sdk.language("fr", app)
        assertEquals("fr", sdk.language(app))
        available { it.streak?.text == "Quelle série !" }

        sdk.isAboutToChurn(true, app)
        assertTrue(sdk.isAboutToChurn(app))
        available { it.streak?.text == "Ne perds pas ta série !" }

        sdk.playerId("player-9", app)
        // The player id only round-trips through the store; no redraw is awaited.
        assertEquals("player-9", progression.user.playerId(app))
    }

    @Test
    fun pinWidgetWithAndWithoutPreview() {
        // Pin requests need the shadow manager's support flag; the test expects one bound id and
        // one AddWidgetScreen event for each of the two pins, with and without a preview bitmap.
        shadowOf(host.manager).setRequestPinAppWidgetSupported(true)
        val sdk = TappProgressionSource

        sdk.pinWidget(app, HostProgressionReceiver::class.java)
        sdk.pinWidget(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app, HostProgressionReceiver::class.java)

        assertEquals(2, AppWidgetManager.getInstance(app).getAppWidgetIds(host.receiver).size)
        assertTrue(host.settle { backend.analytics.count { it.contains("AddWidgetScreen") } == 2 })
    }

    companion object {
        /** Another Robolectric sandbox (another test class) starts its own stand-in on the same port. */
        @JvmStatic @AfterClass fun stopBackend() = BackendStandIn.stop()
    }
}
