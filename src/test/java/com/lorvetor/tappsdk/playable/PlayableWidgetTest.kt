package com.lorvetor.tappsdk.playable

import android.content.Context
import android.widget.ImageView
import backend.BackendStandIn
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.currentStateDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.serializer.PlayableStateSerializer
import com.lorvetor.tappsdk.playable.providers.PlayableProvider
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The playable widget's load jobs, each from Android's broadcasts to a host app's receiver. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayableWidgetTest {

    private lateinit var backend: BackendStandIn
    private val host = PlayableHost(HostPlayableReceiver::class.java)
    private val app: Context get() = host.app

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        backend.clear()
        HostPlayableReceiver.widgetId = "playable_wheel"
        HostMockPlayableReceiver.game = "wheel"
        // The state store outlives a test in this process: start each from Loading.
        runBlocking { updateStateDefinition(app, PlayableDefinition.Loading()) }
    }

    @After
    fun tearDown() = hosts.forEach { it.finish() }

    private val hosts = mutableListOf(host)

    private fun state() = currentStateDefinition(app)

    /** Waits until the stored definition is Available and passes [done]. */
    private fun available(h: PlayableHost = host, done: (PlayableDefinition.Available) -> Boolean = { it.widgetConfig != null }) =
        h.settle { (state() as? PlayableDefinition.Available)?.let(done) == true }.let { ok ->
            assertTrue("widget never became available: ${state()} ${(state() as? PlayableDefinition.Available)?.widgetConfig?.id}", ok)
            state() as PlayableDefinition.Available
        }

    @Test
    fun enabledLoadsConfigStatesCooldownAndAssetsAndStoresAvailable() {
        host.place()

        val available = available { it.widgetConfig?.wheel?.dataAssets?.get(1) != null }
        val config = available.widgetConfig!!
        assertEquals("playable_wheel", config.id)
        assertEquals(1, available.currentDay)
        // Stored, the definition keeps the day and the config, which a tap read in a new process.
        val stored = ByteArrayOutputStream().also { runBlocking { PlayableStateSerializer(app).writeTo(available, it) } }
        val read = runBlocking { PlayableStateSerializer(app).readFrom(stored.toByteArray().inputStream()) } as PlayableDefinition.Available
        assertEquals(listOf(1, "playable_wheel"), listOf(read.currentDay, read.widgetConfig?.id))
        assertEquals(3, playable.days.numberOfDays(app))
        // A state per config day, all at Start, and a cooldown answer from the backend (none active).
        (1..3).forEach { assertEquals(PlayableStateRawValue.Start, playable.states.current(it, app)?.rawValue) }
        assertNotNull(playable.states.unavailable(app))
        assertFalse(playable.states.unavailable(app)!!.isActive)
        // Shared and day-one wheel assets and every prize image came from the asset host.
        assertEquals(4, config.wheel!!.bytesPrizes.size)
        assertNotNull(config.wheel!!.dataAssets[1]!!.wheelFrame)
        assertNotNull(config.shared.data.logo)
        assertTrue(host.settle(5_000) { backend.analytics.any { it.contains("AddedWidget") } })
    }

    @Test
    fun twoPlacedWidgetsEachShowTheLoadedWheel() {
        val ids = listOf(host.place(), host.place())
        available { it.widgetConfig?.wheel?.dataAssets?.get(1) != null }
        ids.forEach { id -> assertTrue(host.settle(5_000) { host.view(id)?.findViewById<ImageView>(R.id.wheelSegmentsImage)?.drawable != null }) }
    }

    @Test
    fun mockServiceReceiversLoadEachGame() {
        val mock = PlayableHost(HostMockPlayableReceiver::class.java).also { hosts += it }
        for ((game, type) in listOf("scratch" to WidgetType.SCRATCH, "harvest" to WidgetType.HARVEST)) {
            HostMockPlayableReceiver.game = game
            if (type == WidgetType.SCRATCH) mock.place() else mock.dataJob()
            val available = available(mock) { it.widgetConfig?.type(1) == type }
            assertEquals(type, playable.states.current(1, app)?.type)
            when (type) {
                WidgetType.SCRATCH -> assertNotNull(available.widgetConfig!!.scratch!!.dataAssets[1])
                else -> assertNotNull(available.widgetConfig!!.harvest!!.dataAssets[1])
            }
        }
    }

    @Test
    fun aDayBeyondTheConfigDaysWrapsToTheFirst() {
        playable.days.current(5, app)
        playable.days.numberOfDays(3, app)
        host.place()

        // The reload shows day 1 with its assets, not the stored day past the config's days.
        assertEquals(1, available { it.widgetConfig?.wheel?.dataAssets?.get(1) != null }.currentDay)
        assertEquals(1, playable.days.current(app))
    }

    @Test
    fun aNewSessionWipesTheStoredConfigAssetsAndStates() {
        host.place()
        available { it.widgetConfig?.wheel?.dataAssets?.get(1) != null }
        playable.states.next(1, app)

        // The host app now names another widget: the stored config, assets and states of the old one go.
        HostPlayableReceiver.widgetId = "playable_unknown"
        host.dataJob()
        assertTrue(host.settle { (state() as? PlayableDefinition.Available)?.widgetConfig == null })
        assertNull(PlayableProvider.shared.config.get(app))
        assertNull(playable.states.current(1, app))
    }

    @Test
    fun aFailedFetchKeepsTheStoredConfig() {
        val mock = PlayableHost(HostMockPlayableReceiver::class.java).also { hosts += it }
        mock.place()
        val first = available(mock)

        // The mock applies its file once, so the next update's fetch fails and the stored config is used.
        mock.dataJob()
        val second = available(mock) { it.uuid != first.uuid }
        assertEquals("bingo_wheel", second.widgetConfig?.id)
        assertEquals("bingo_wheel", PlayableProvider.shared.config.get(app)?.id)
    }
}
