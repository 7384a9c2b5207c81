/*
 * Checks the progression models and stores on their own, with no widget placed. The `streaks()`
 * fixture is built from the local `template` helper, and it feeds the range, text, deep link and
 * random-draw tests. The stored-value test writes through the `progression` global and reads each
 * value back. The fetch test puts in its own `StreakService` through
 * `progression.metadata.update`, and its answer can be switched to a failure between calls.
 */
package com.lorvetor.tappsdk.progression

import android.content.Context
import com.lorvetor.tappsdk.progression.models.deeplinks.DeepLinks
import com.lorvetor.tappsdk.progression.models.streaks.Streaks
import com.lorvetor.tappsdk.progression.models.template.Template
import com.lorvetor.tappsdk.progression.models.template.asset.Asset
import com.lorvetor.tappsdk.progression.models.templates.churn.ChurnTemplate
import com.lorvetor.tappsdk.progression.models.templates.churn.randomText
import com.lorvetor.tappsdk.progression.models.templates.streak.StreakTemplate
import com.lorvetor.tappsdk.progression.models.texts.Texts
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression
import com.lorvetor.tappsdk.progression.providers.streaks.ProgressionStreaksProvider
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the progression jobs rest on: template choice, texts, deep links, stored values, fetch fallback. */
@RunWith(RobolectricTestRunner::class)
class ProgressionRulesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Each template holds an English list and a French list, and the French text ends in " (fr)",
     * so a test can tell from the text alone which language was picked; no other language is
     * present.
     */
    private fun template(text: String, color: String = "#FFFFFF") = ChurnTemplate(
        texts = listOf(Texts(listOf(text), "en"), Texts(listOf("$text (fr)"), "fr")),
        textColor = color,
        streakIcon = "icon.png"
    )

    /**
     * Version 2, with two streak ranges, 1..7 and 8..30, of one template each; the churn templates
     * are a separate list.
     */
    private fun streaks() = Streaks(
        host = "https://assets.service.example/",
        version = 2,
        deepLinks = DeepLinks("tappgame://streak/{day}?type={type}", "tappgame"),
        churnTemplates = listOf(template("churn")),
        streakTemplates = listOf(
            StreakTemplate(1, 7, listOf(template("short"))),
            StreakTemplate(8, 30, listOf(template("long")))
        )
    )

    @Test
    fun dayPicksItsTemplateAndOutOfRangeDaysTakeTheNearestEnd() {
        val streaks = streaks()
        assertEquals(1..7, streaks.streak(3)?.range)
        assertEquals(8..30, streaks.streak(8)?.range)
        // Day 0 lies below every range and is expected to take the lowest one, 1..7; day 99 lies
        // above and takes 8..30.
        assertEquals(1..7, streaks.streak(0)?.range)
        assertEquals(8..30, streaks.streak(99)?.range)
        // With no streak templates there is no nearest end to fall back to, so the lookup gives
        // null.
        assertNull(streaks.copy(streakTemplates = emptyList()).streak(3))
    }

    @Test
    fun textComesInTheAskedLanguageEnglishByDefaultAndNoneWhenMissing() {
        val churn = template("hello")
        assertEquals("hello (fr)", churn.randomText("fr"))
        assertEquals("hello", churn.randomText(null))
        // "de" has no Texts entry, and the result is null rather than the English text.
        assertNull(churn.randomText("de"))
    }

    @Test
    fun deepLinkFillsDayAndType() {
        // The {day} placeholder takes 12 and the {type} placeholder takes "progression".
        assertEquals("tappgame://streak/12?type=progression", streaks().deepLinks.uri(12).toString())
    }

    @Test
    fun aboutToChurnDrawsFromChurnTemplatesElseFromStreakTemplates() {
        val streaks = streaks()
        // The loaded data is set directly with empty assets, so `random` is expected to draw from
        // these colours (red for churn, green for streak), not from the fixture's white templates.
        streaks.churnData = listOf(Template(template("churn", "#FF0000"), Asset<ByteArray>()))
        streaks.streakData = listOf(Template(template("streak", "#00FF00"), Asset<ByteArray>()))

        val churn = streaks.random(4, "fr", streaks.deepLinks, isAboutToChurn = true)
        assertEquals("churn (fr)", churn.text)
        assertEquals("#FF0000", churn.textColor)
        assertEquals(4, churn.day)

        val streak = streaks.random(4, "en", streaks.deepLinks, isAboutToChurn = false)
        assertEquals("streak", streak.text)
        // No images were loaded, so the streak counts as empty (the widget then shows NoData).
        assertTrue(streak.isEmpty)

        // A fresh fixture has no loaded data and is given null deep links: the draw has no text
        // but still carries a title font size of 32.
        val none = streaks().random(4, "en", null, isAboutToChurn = false)
        assertNull(none.text)
        assertEquals(32f, none.titleFontSize)
    }

    @Test
    fun storedValuesHaveDefaultsAndRoundTrip() {
        // The defaults are read before anything is written: day 0, "en" and not about to churn.
        assertEquals(0, progression.days.current(context))
        assertEquals("en", progression.data.language(context))
        assertFalse(progression.data.isAboutToChurn(context))

        progression.days.current(6, context)
        progression.data.language("fr", context)
        progression.data.isAboutToChurn(true, context)
        progression.user.playerId("player-7", context)

        assertEquals(6, progression.days.current(context))
        assertEquals("fr", progression.data.language(context))
        assertTrue(progression.data.isAboutToChurn(context))
        assertEquals("player-7", progression.user.playerId(context))
    }

    @Test
    fun failedFetchFallsBackToTheStoredStreaks() = runBlocking {
        val provider = ProgressionStreaksProvider()
        var answer: Streaks? = streaks()
        // The service captures `answer`, so setting it to null makes later fetches throw, as a
        // failed network call would.
        progression.metadata.update("progression_rules", "key", object : StreakService {
            override suspend fun fetchBy(id: String, version: Int, context: Context) =
                StreakService.FetchByResponse(answer ?: throw IllegalStateException("offline"))
        })

        val fetched = provider.fetch(context)
        assertTrue(fetched is ProgressionStreaksProvider.FetchStatus.Reset)
        assertEquals(2, fetched.streaks?.version)

        // The fetch fails, and the provider answers Update with the streaks it stored from the
        // first fetch; once `clear` drops them, a failure leaves only Error.
        answer = null
        val cached = provider.fetch(context)
        assertTrue(cached is ProgressionStreaksProvider.FetchStatus.Update)
        assertEquals(streaks(), cached.streaks)

        provider.clear(context)
        assertTrue(provider.fetch(context) is ProgressionStreaksProvider.FetchStatus.Error)
    }
}
