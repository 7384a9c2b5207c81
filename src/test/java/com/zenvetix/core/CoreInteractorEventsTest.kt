/*
 * Checks CoreInteractor's event queues. saveEvent appends a JSON event numbered by an "ord"
 * counter to a main queue, and to a global queue when global analytics is on. Both queues return
 * events oldest first up to a count and are deleted independently by ord. Each event carries "cd",
 * "sd", "ed" and "pd" sections. The counter and queues survive forgetStores, and an event saved
 * with the previous-token flag takes the saved previous account's data. setUp creates the Unity
 * activity and initialises the SDK with global analytics on before each test.
 */
package com.zenvetix.core

import com.zenvetix.core.CoreTestSupport.forgetStores
import com.zenvetix.core.CoreTestSupport.initSdk
import com.zenvetix.core.CoreTestSupport.newUnityActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreInteractorEventsTest {
    @Before
    fun setUp() {
        newUnityActivity()
        initSdk(globalAnalytics = true)
    }

    /**
     * Reads up to n events from the main queue and parses each one as a JSONObject.
     */
    private fun events(n: Int = 50) = CoreInteractor.getNextEvents(n).map(::JSONObject)
    private fun globalEvents(n: Int = 50) = CoreInteractor.getNextGlobalEvents(n).map(::JSONObject)
    /**
     * Events are identified by the ord inside their "cd" section.
     */
    private fun orders(list: List<JSONObject>) = list.map { it.getJSONObject("cd").getInt("ord") }

    @Test
    fun savedEventsComeBackOldestFirstUpToTheCount() {
        CoreInteractor.saveEvent("level_start", """{"level":1}""", false)
        CoreInteractor.saveEvent("level_end", """{"level":1,"won":true}""", false)
        // An empty parameter string gives the event no "ed" section, as checked on the third event
        // below.
        CoreInteractor.saveEvent("shop", "", false)
        // A count of 2 returns only the two oldest of the three saved events.
        val two = events(2)
        assertEquals(listOf("level_start", "level_end"), two.map { it.getString("evn") })
        assertEquals(listOf(1, 2), orders(two))
        assertTrue(two[1].getJSONObject("ed").getBoolean("won"))
        // "cd" carries app 42 and "sd" carries pl 1 on each saved event.
        assertEquals(42, two[0].getJSONObject("cd").getInt("app"))
        assertEquals(1, two[0].getJSONObject("sd").getInt("pl"))
        assertFalse(events()[2].has("ed"))
    }

    @Test
    fun deleteEventRemovesByOrderAndDeleteAllEmptiesTheQueue() {
        repeat(3) { CoreInteractor.saveEvent("e$it", null, false) }
        // Deletion goes by ord, so this removes the second event, and ord 99 matches nothing and
        // changes nothing.
        CoreInteractor.deleteEvent(2)
        CoreInteractor.deleteEvent(99)
        assertEquals(listOf(1, 3), orders(events()))
        CoreInteractor.deleteAllEvents()
        assertEquals(0, CoreInteractor.getNextEvents(5).size)
    }

    @Test
    fun globalQueueHasTheSameEventsButItsOwnDeletes() {
        repeat(3) { CoreInteractor.saveEvent("e$it", null, false) }
        // Deleting ord 1 from the global queue leaves the main queue untouched.
        CoreInteractor.deleteGlobalEvent(1)
        assertEquals(listOf(2, 3), orders(globalEvents()))
        assertEquals(listOf(1, 2, 3), orders(events()))
        // A count of 1 returns the oldest remaining global event, which is ord 2.
        assertEquals(listOf(2), orders(globalEvents(1)))
        CoreInteractor.deleteAllGlobalEvents()
        assertEquals(0, CoreInteractor.getNextGlobalEvents(5).size)
        // Emptying the global queue leaves all three main events.
        assertEquals(3, events().size)
    }

    @Test
    fun withoutGlobalAnalyticsOnlyTheMainQueueFills() {
        // Initialising again with global analytics off stops new events from reaching the global
        // queue.
        initSdk(globalAnalytics = false)
        CoreInteractor.saveEvent("e", null, false)
        assertEquals(1, events().size)
        assertEquals(0, globalEvents().size)
    }

    @Test
    fun queuesOutliveTheOpenStores() {
        CoreInteractor.saveEvent("kept", null, false)
        // After the stores are forgotten, both queues still hold the event, and the ord counter
        // continues at 2.
        forgetStores()
        assertEquals("kept", events().single().getString("evn"))
        assertEquals("kept", globalEvents().single().getString("evn"))
        CoreInteractor.saveEvent("next", null, false)
        assertEquals(listOf(1, 2), orders(events()))
    }

    @Test
    fun iapJsonGoesIntoLaterEvents() {
        CoreInteractor.setIapJsonString("""{"spent":4.99,"count":2}""")
        CoreInteractor.saveEvent("buy", null, false)
        // The IAP JSON appears as the "pd" section of events saved after it is set.
        assertEquals(2, events().single().getJSONObject("pd").getInt("count"))
    }

    @Test
    fun eventWithThePreviousTokenCarriesThePreviousAccount() {
        CoreInteractor.setGameUserId("first")
        CoreInteractor.setAbInfo(3, 4)
        CoreInteractor.setIapJsonString("""{"spent":1}""")
        CoreInteractor.savePreviousAccountData()
        CoreInteractor.clearAccountData()
        CoreInteractor.setGameUserId("second")
        CoreInteractor.setIapJsonString("""{"spent":2}""")
        // true makes this event take the saved previous account: gid "first", abg 4 and spent 1.
        CoreInteractor.saveEvent("late", null, true)
        CoreInteractor.saveEvent("now", null, false)
        val (late, now) = events()
        assertEquals("first", late.getJSONObject("cd").getString("gid"))
        assertEquals(4, late.getJSONObject("cd").getInt("abg"))
        assertEquals(1, late.getJSONObject("pd").getInt("spent"))
        assertEquals("second", now.getJSONObject("cd").getString("gid"))
        // The current account was cleared and never got new A/B info, so its event has no "ab"
        // key.
        assertFalse(now.getJSONObject("cd").has("ab"))
        assertEquals(2, now.getJSONObject("pd").getInt("spent"))
    }

    @Test
    fun jsonBuildersGiveTheEventCoreAndSystemData() {
        CoreInteractor.saveEvent("e", null, false)
        // Builds an event's JSON without saving it: it has no "evn" and takes the next ord, 2,
        // while the queue still holds one event.
        val event = JSONObject(CoreInteractor.generateEventJsonString())
        assertFalse(event.has("evn"))
        assertEquals(2, event.getJSONObject("cd").getInt("ord"))
        assertTrue(event.getLong("tse") > 1_700_000_000L)
        assertEquals(1, events().size)
        val core = JSONObject(CoreInteractor.getFullCoreJsonString())
        // The core JSON shows the same next ord, 2.
        assertEquals(2, core.getInt("ord"))
        assertEquals("6.0.0", core.getString("cnv"))
        assertEquals("en", core.getString("ln"))
        val system = JSONObject(CoreInteractor.getFullSystemJsonString())
        // The system JSON reports the GPU, a stid of 1 and the "phone" device category.
        assertEquals("Adreno", system.getString("gpu"))
        assertEquals(1, system.getInt("stid"))
        assertEquals("phone", system.getString("dc"))
    }
}
