package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.EventsData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.utils.DateUtils;
import com.zenvetix.core.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session runs from startSession to finishSession. Times are in seconds. Pausing does not end
 * it: the SessionFinished event is kept as a pending event, and unpausing within the
 * inter-session time drops it and goes on with the same session. After a longer pause the
 * pending event is queued and a new session starts.
 */
public class SessionManager {

    /**
     * New session id, start time and session token (taken from the current token), the pending
     * SessionFinished of an earlier session queued first, then an AppOpen event.
     */
    public static void startSession() {
        savePendingSessionFinished();

        long now = DateUtils.getCurrentTimeSeconds();
        CoreData.generateSessionId();
        CoreData.setStartSessionTime(now);
        CoreData.setFinishSessionTime(0);
        CoreData.setSessionToken(CoreData.getCurrentToken(), CoreData.getCurrentUserId());
        CoreData.setLastActiveTime(now);

        AnalyticsManager.createAndSaveEvent(ConstantsDB.APP_OPEN, null, false);
    }

    /**
     * Queues the SessionFinished event with the session's start time and duration. A paused
     * session ends at its pause, so its pending event is the one queued.
     */
    public static void finishSession() {
        if (!savePendingSessionFinished()) {
            AnalyticsManager.createAndSaveEvent(ConstantsDB.SESSION_FINISHED, createSessionFinishedData(), false);
        }
    }

    /**
     * Keeps the SessionFinished event as pending, to be queued or dropped by unpauseSession.
     */
    public static void pauseSession() {
        EventsData.savePendingEvent(ConstantsDB.PENDING_SESSION_FINISHED, createSessionFinishedData());
    }

    public static void unpauseSession() {
        long now = DateUtils.getCurrentTimeSeconds();
        long pause = now - CoreData.getLastActiveTime();
        Logger.i("unpauseSession : pause = " + pause + " : interSessionTime = " + CoreData.getInterSessionTime());

        if (pause > CoreData.getInterSessionTime()) {
            startSession();
        } else {
            EventsData.deletePendingEvent(ConstantsDB.PENDING_SESSION_FINISHED);
            CoreData.setFinishSessionTime(0);
            CoreData.setLastActiveTime(now);
        }
    }

    public static void updateLastActiveTime() {
        CoreData.setLastActiveTime(DateUtils.getCurrentTimeSeconds());
    }

    private static boolean savePendingSessionFinished() {
        String pendingEventData = EventsData.getPendingEvent(ConstantsDB.PENDING_SESSION_FINISHED);
        if (pendingEventData == null) {
            return false;
        }
        AnalyticsManager.createAndSaveEvent(ConstantsDB.SESSION_FINISHED, pendingEventData, false);
        EventsData.deletePendingEvent(ConstantsDB.PENDING_SESSION_FINISHED);
        return true;
    }

    /**
     * {"Start":start time,"Duration":seconds since the start}. The finish time is stored too.
     */
    private static String createSessionFinishedData() {
        long now = DateUtils.getCurrentTimeSeconds();
        long start = CoreData.getStartSessionTime();
        CoreData.setFinishSessionTime(now);
        CoreData.setLastActiveTime(now);

        JSONObject data = new JSONObject();
        try {
            data.put(ConstantsDB.SESSION_START_TIME, start);
            data.put(ConstantsDB.SESSION_DURATION, now - start);
        } catch (JSONException e) {
            Logger.i("Exception when creating sessionFinishedData = " + e);
        }
        return data.toString();
    }
}
