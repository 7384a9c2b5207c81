/*
 * Checks the rules the playable games rest on, without placing a widget: decoding the bundled
 * configs, the config provider's fallbacks, weighted prize draws and the wheel's landing angle,
 * day wrapping, the state cycle and cooldown windows, and the harvest countdown. Configs come from
 * raw resources named "<name>_mock_configuration", each an HTTPResponse whose first data item is
 * the config. Each test sets the days, states or service it reads before reading them. Durations
 * are measured against Date().time, so the cooldown and countdown checks leave margins for the
 * time the test takes.
 */
package com.lorvetor.tappsdk.playable

import android.content.Context
import com.lorvetor.tappsdk.TimerComponents
import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.extensions.rawResourceStream
import com.lorvetor.tappsdk.core.network.http.responses.HTTPResponse
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.WidgetConfigMockService
import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.HarvestServiceCountdown
import com.lorvetor.tappsdk.playable.models.token.cooldown.TokenCooldown
import com.lorvetor.tappsdk.playable.models.token.cooldown.toUnavailable
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.HarvestReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.ScratchReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.WheelReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.days.next
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.config.PlayableConfigProvider
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.enums.next
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The rules the playable jobs rest on: configs, prize choice, spin angle, days, states, cooldowns, countdown. */
@RunWith(RobolectricTestRunner::class)
class PlayableRulesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Decodes a bundled raw resource with the lenient Json and takes the first config in the
     * response's data list; an empty list throws.
     */
    private fun config(name: String): WidgetConfig =
        Json.lenient.decodeFromStream<HTTPResponse<List<WidgetConfig>, Unit>>(
            context.rawResourceStream("${name}_mock_configuration")).data[0]

    /**
     * Builds one prize per weight, named p0, p1 and so on, each with its index as its single byte,
     * so the drawn name shows which weight won; prizes(0f, 5f, 0f) weights only p1.
     */
    private fun prizes(vararg weights: Float) =
        weights.mapIndexed { i, w -> Prize("p$i", byteArrayOf(i.toByte()), w) }

    @Test
    fun mockConfigsDecodeForEachGameAndARepeatAtVersionOneFails() = runBlocking {
        // Asked at version 0, the service answers with the config at version 1.
        val wheel = WidgetConfigMockService("bingo_mock_configuration").fetchBy("", 0, context)
        assertEquals(1, wheel.version)
        assertEquals(WidgetType.WHEEL, wheel.widgetConfig.type(2))
        assertEquals(3, wheel.widgetConfig.numberOfDays)
        assertEquals(4, wheel.widgetConfig.wheel!!.prizes.size)
        assertEquals(WidgetType.SCRATCH, config("animals").type(1))
        assertEquals(3, config("animals").scratch!!.attributes.rows)
        assertEquals(WidgetType.HARVEST, config("yahtzee").type(3))
        // yahtzee has no type at 4, so null.
        assertNull(config("yahtzee").type(4))

        // The mock applies its file once: the same file again at version 1 throws.
        try {
            WidgetConfigMockService("bingo_mock_configuration").fetchBy("", 1, context)
            // fail throws AssertionError, which is not an Exception, so the catch below does not
            // swallow it.
            fail("a repeat fetch at version 1 must throw")
        } catch (_: Exception) {
        }
    }

    @Test
    fun fetchResetsThenFallsBackToTheStoredConfigAndErrorsWithNone() = runBlocking {
        val provider = PlayableConfigProvider()
        // update puts the service the provider fetches from into the shared metadata.
        playable.metadata.update("", "key", WidgetConfigMockService("animals_mock_configuration"))

        val first = provider.fetch(context)
        // With nothing stored, the first fetch gives Reset carrying the fetched config.
        assertTrue(first is PlayableConfigProvider.FetchStatus.Reset)
        assertEquals("animals_scratch", first.widgetConfig?.id)

        // The stored version is 1 now, so the mock throws and the stored config answers.
        val second = provider.fetch(context)
        assertTrue(second is PlayableConfigProvider.FetchStatus.Update)
        assertEquals("animals_scratch", second.widgetConfig?.id)

        // A failing service with nothing stored gives Error.
        provider.clear(context)
        // No bundled file has this name, so the fetch fails.
        playable.metadata.service(WidgetConfigMockService("missing_mock_configuration"))
        val none = provider.fetch(context)
        assertTrue(none is PlayableConfigProvider.FetchStatus.Error)
        assertNull(none.widgetConfig)
    }

    @Test
    fun wheelSpinLandsOnTheWeightedPrizeSegment() {
        val wheel = config("bingo").wheel!!
        // Weights 0, 0, 0, 1 force prize 3 every draw, so the angle checks hold on all 20 draws.
        wheel.bytesPrizes = prizes(0f, 0f, 0f, 1f)
        repeat(20) {
            val reward = WheelReward(wheel)
            assertEquals(4, reward.count)
            // Prize 3 of 4 is drawn at 270 degrees: 2 to 4 whole spins and 90 more bring it under the picker.
            assertEquals(90f, reward.degree % 360f, 0.001f)
            // Two to four spins plus 90 give 810, 1170 or 1530, all inside 720..1710, whose top is
            // four spins plus 270.
            assertTrue(reward.degree in 720f..1710f)
            assertEquals(3, reward.index)
        }
        // Prize 0 rests under the picker: whole spins only.
        wheel.bytesPrizes = prizes(1f, 0f, 0f, 0f)
        // WheelReward draws anew each time, but the whole weight on p0 makes both draws the same.
        assertEquals(0f, WheelReward(wheel).degree % 360f, 0.001f)
        assertEquals(0, WheelReward(wheel).index)

        // randomPrize draws and saves the prize, and prize(context) reads the saved one back.
        val saved = playable.collect.randomPrize(wheel, context)!!
        assertEquals("p0", saved.prize.type)
        assertEquals("p0", playable.collect.prize(context)?.type)
    }

    @Test
    fun scratchAndHarvestTakeTheWeightedPrizeAndNothingWithoutConfig() {
        val scratch = config("animals").scratch!!
        scratch.bytesPrizes = prizes(0f, 5f, 0f)
        // Only p1 has weight, so index 1 and type "p1".
        assertEquals(1, ScratchReward(scratch).index)
        assertEquals("p1", playable.collect.randomPrize(scratch, context)!!.prize.type)

        val harvest = config("yahtzee").harvest!!
        harvest.bytesPrizes = prizes(2f, 0f)
        // Of two prizes only p0 has weight, so index 0.
        assertEquals(0, HarvestReward(harvest).index)

        // A null config gives nothing to draw: count 0 and index 0.
        assertEquals(0, ScratchReward(null).count)
        assertEquals(0, HarvestReward(null).index)
        // The cast picks the Harvest overload of randomPrize; a null config gives null.
        assertNull(playable.collect.randomPrize(null as com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest?, context))
    }

    @Test
    fun daysAdvanceAndWrapWithinTheConfigDays() {
        // With 3 days and day 2 current, next gives 3, then wraps to 1 with previous 3.
        playable.days.numberOfDays(3, context)
        playable.days.current(2, context)
        assertEquals(3, playable.days.next(context).current)
        val wrap = playable.days.next(context)
        assertEquals(1, wrap.current)
        assertEquals(3, wrap.previous)

        // With 0 days, next still gives day 1.
        playable.days.numberOfDays(0, context)
        assertEquals(1, playable.days.next(context).current)
    }

    @Test
    fun statesCycleAndTheCooldownWindowOpensFromTheDayOrATimer() {
        // The cycle runs Start, then PerformAndCollect, then Collect, then Start again.
        assertEquals(PlayableStateRawValue.PerformAndCollect, PlayableStateRawValue.Start.next())
        assertEquals(PlayableStateRawValue.Collect, PlayableStateRawValue.PerformAndCollect.next())
        assertEquals(PlayableStateRawValue.Start, PlayableStateRawValue.Collect.next())

        // updateStates stores a state per day; day 3 starts at Start and day 4, past the 3 days,
        // has none.
        playable.states.updateStates(config("bingo"), context)
        assertEquals(PlayableStateRawValue.Start, playable.states.current(3, context)?.rawValue)
        assertNull(playable.states.current(4, context))
        // next moves day 1 one step along the cycle, while update sets a state directly.
        playable.states.next(1, context)
        assertEquals(PlayableStateRawValue.PerformAndCollect, playable.states.current(1, context)?.rawValue)
        playable.states.update(1, context, PlayableStateRawValue.Collect)
        assertEquals(PlayableStateRawValue.Collect, playable.states.current(1, context)?.rawValue)

        // The config's cooldown is 30 s: the window lasts it plus 500 ms.
        val window = playable.states.unavailable(context, 1)!!
        // 30,000 ms of cooldown plus 500 ms gives 30,500.
        assertEquals(30_500L, window.to - window.from)
        // Called without a day, unavailable gives an active window right after one was opened.
        assertTrue(playable.states.unavailable(context)!!.isActive)

        // 3,602,500 ms is 1 h (3,600,000) plus 2 s (2,000) plus the 500 ms margin, so the three
        // values read as hours, minutes and seconds.
        val timer = playable.states.unavailable(context, TimerComponents(1, 0, 2))!!
        assertEquals(3_602_500L, timer.to - timer.from)

        // A day without a state opens an empty window.
        val none = playable.states.unavailable(context, 9)!!
        // Day 9 has no state, so the window is only the 500 ms margin.
        assertEquals(500L, none.to - none.from)
    }

    @Test
    fun cooldownTimesParseAndMissingTimesGiveAnEmptyWindow() {
        val parsed = TokenCooldown("2026-01-01T00:01:00.000Z", "w", "2026-01-01T00:00:00.000Z", 60, 0, false).toUnavailable()
        // The two timestamps are a minute apart, giving 60,000 ms; the first is the end and the
        // third the start.
        assertEquals(60_000L, parsed.to - parsed.from)
        val missing = TokenCooldown(null, "w", null, 60, 0, false).toUnavailable()
        // Null times give a window that is not active.
        assertFalse(missing.isActive)
    }

    @Test
    fun unavailableStateSplitsTheRemainingTime() {
        val now = Date().time
        // 3,725,400 ms remaining is 1 h, 2 min and 5.4 s, and the seconds are truncated to 5.
        val state = PlayableUnavailableState(now - 1_000_000L, now + 3_725_400L)
        assertEquals(1L, state.hours)
        assertEquals(2L, state.minutes)
        assertEquals(5L, state.seconds)
        assertTrue(state.isActive)
        // 1,000,000 ms elapsed of 4,725,400 in total is about 0.2116.
        assertTrue(state.elapsedFraction in 0.2f..0.22f)
        // A state built with no arguments reports itself fully elapsed: 1.
        assertEquals(1f, PlayableUnavailableState().elapsedFraction, 0f)
    }

    @Test
    fun harvestCountdownShowsTheTimeLeftAndFinishes() = runBlocking {
        val countdown = HarvestServiceCountdown()
        // 3,725,500 ms ahead formats as 1:02:05, with the hour unpadded; the extra 500 ms keeps 5
        // s despite time passing before formatting.
        assertEquals("1:02:05", countdown.newSession(Date().time + 3_725_500L).formatted)

        var ticks = 0
        var finished = false
        // run returns only after the session finishes, so finished is already true below; 1,200 ms
        // at 1,000 ms a tick gives at least two ticks.
        countdown.newSession(Date().time + 1_200L).run(1_000L, { ticks++ }, { finished = true })
        assertTrue(finished)
        assertTrue(ticks >= 2)
        // With no time left the hour is dropped: 0:00.
        assertEquals("0:00", countdown.formatted)
        // finish gives back a countdown that still has a format to show.
        assertNotNull(countdown.finish().formatted)
    }
}
