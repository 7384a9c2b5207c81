/*
 * Drives CoreInteractor's session calls as Unity would and checks both the session state in
 * CoreData and the queued events, read back as parsed JSON. Each test starts from a fresh
 * activity, a finished init and an inter-session time of 600. Events carry their name in evn, the
 * session id in cd.sid and event data in ed.
 */
package com.zenvetix.core

import com.zenvetix.core.CoreTestSupport.initSdk
import com.zenvetix.core.CoreTestSupport.newUnityActivity
import com.zenvetix.core.data.CoreData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreInteractorSessionTest {
    @Before
    fun setUp() {
        newUnityActivity()
        initSdk()
        // 600 is the limit that the long-pause test passes by moving the last active time back
        // 601.
        CoreInteractor.setInterSessionTime(600)
    }

    /**
     * Reading does not dequeue: in the short-pause test, a second read still sees the AppOpen read
     * earlier.
     */
    private fun events() = CoreInteractor.getNextEvents(50).map(::JSONObject)
    private fun names() = events().map { it.getString("evn") }

    @Test
    fun startSessionOpensASessionWithAnAppOpenEvent() {
        // Token and user id are set before the start, and CoreData holds them afterwards.
        CoreInteractor.setCurrentToken("token-1", 7L)
        CoreInteractor.startSession()
        val sessionId = CoreInteractor.getSessionId()
        assertTrue(sessionId.isNotEmpty())
        val open = events().single()
        assertEquals("AppOpen", open.getString("evn"))
        assertEquals(sessionId, open.getJSONObject("cd").getString("sid"))
        assertEquals("token-1", CoreData.getSessionToken())
        assertEquals(7L, CoreData.getSessionUserId())
        assertTrue(CoreData.getStartSessionTime() > 0)
    }

    @Test
    fun finishSessionQueuesItsStartAndDuration() {
        CoreInteractor.startSession()
        CoreInteractor.finishSession()
        val finished = events().last()
        assertEquals("SessionFinished", finished.getString("evn"))
        assertEquals(CoreData.getStartSessionTime(), finished.getJSONObject("ed").getLong("Start"))
        // Start equals the stored start time. A duration of 0 to 5 leaves room for a slow run.
        assertTrue(finished.getJSONObject("ed").getLong("Duration") in 0..5)
        assertTrue(CoreData.getFinishSessionTime() >= CoreData.getStartSessionTime())
    }

    @Test
    fun pauseShorterThanTheInterSessionTimeKeepsTheSession() {
        CoreInteractor.startSession()
        val sessionId = CoreInteractor.getSessionId()
        CoreInteractor.pauseSession()
        // An immediate unpause is far below the 600 limit, so the session id stays the same and no
        // event is queued.
        CoreInteractor.unpauseSession()
        assertEquals(sessionId, CoreInteractor.getSessionId())
        assertEquals(listOf("AppOpen"), names())
        CoreInteractor.finishSession()
        assertEquals(listOf("AppOpen", "SessionFinished"), names())
    }

    @Test
    fun pauseLongerThanTheInterSessionTimeStartsANewSession() {
        CoreInteractor.startSession()
        val first = CoreInteractor.getSessionId()
        CoreInteractor.pauseSession()
        // Moving the last active time back 601, one past the limit, makes the pause count as a
        // session break.
        CoreData.setLastActiveTime(CoreData.getLastActiveTime() - 601)
        CoreInteractor.unpauseSession()
        assertNotEquals(first, CoreInteractor.getSessionId())
        val queued = events()
        assertEquals(listOf("AppOpen", "SessionFinished", "AppOpen"), queued.map { it.getString("evn") })
        // The SessionFinished queued on unpause belongs to the old session, so its sid is the
        // first id.
        assertEquals(first, queued[1].getJSONObject("cd").getString("sid"))
    }

    @Test
    fun onlyEventsWithTheCurrentTokenMoveTheLastActiveTime() {
        CoreData.setLastActiveTime(5L)
        // With the third argument true, the last active time stays at 5. With false, it is set to
        // a current time.
        CoreInteractor.saveEvent("late", null, true)
        assertEquals(5L, CoreData.getLastActiveTime())
        CoreInteractor.saveEvent("now", null, false)
        assertTrue(CoreData.getLastActiveTime() > 1_700_000_000L)
        CoreData.setLastActiveTime(5L)
        CoreInteractor.updateLastActiveTime()
        assertTrue(CoreData.getLastActiveTime() > 1_700_000_000L)
    }
}
