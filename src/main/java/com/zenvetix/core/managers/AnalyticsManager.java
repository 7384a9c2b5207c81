package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.EventsData;
import com.zenvetix.core.data.SystemData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.utils.DateUtils;
import com.zenvetix.core.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the event JSON and keeps the event queues. An event is
 * {"evn":name,"ed":data,"tse":seconds,"cd":core data,"sd":system data,"pd":iap data}, keyed in the
 * queue by the order written into its core data.
 */
public class AnalyticsManager {

    /**
     * Set by init: when true every saved event also goes to the global events queue.
     */
    private static boolean isGlobalAnalyticsEnabled;

    public static void init(boolean analyticsEnabled) {
        isGlobalAnalyticsEnabled = analyticsEnabled;
    }

    /**
     * The event gets the next order. With sendWithPreviousToken the core data and IAP data are
     * those of the previous account (see CoreData.SavePreviousAccountData).
     */
    public static void createAndSaveEvent(String eventName, String eventData, boolean sendWithPreviousToken) {
        int order = CoreData.generateNextOrder();
        String eventJson = createEventJson(eventName, eventData, sendWithPreviousToken, order);
        Logger.i("createAndSaveEvent : order = " + order);

        EventsData.addEvent(order, eventJson);
        if (isGlobalAnalyticsEnabled) {
            EventsData.addGlobalEvent(order, eventJson);
        }
    }

    /**
     * eventData and the IAP data are JSON texts from Unity. They are put in as they are: a
     * placeholder string is written first and then replaced by the text, so they are not parsed.
     */
    private static String createEventJson(String eventName, String eventData, boolean sendWithPreviousToken, int order) {
        String iapData = sendWithPreviousToken ? CoreData.getPreviousIapData() : CoreData.getIapData();
        String iapDataBody = sendWithPreviousToken ? ConstantsDB.PREVIOUS_IAP_DATA_BODY : ConstantsDB.IAP_DATA_BODY;
        boolean hasEventData = eventData != null && !eventData.isEmpty();
        boolean hasIapData = iapData != null && !iapData.isEmpty();

        JSONObject json = new JSONObject();
        try {
            json.put(ConstantsDB.EVENT_NAME, eventName);
            if (hasEventData) {
                json.put(ConstantsDB.EVENT_DATA, ConstantsDB.EVENT_DATA_BODY);
            }
            json.put(ConstantsDB.EVENT_TIMESTAMP, DateUtils.getCurrentTimeSeconds());
            json.put(ConstantsDB.CORE_DATA, sendWithPreviousToken
                    ? CoreData.createCoreDataJsonForPreviousAccount(order)
                    : CoreData.createCoreDataJson(order));
            json.put(ConstantsDB.SYSTEM_DATA, SystemData.createSystemDataJson());
            if (hasIapData) {
                json.put(ConstantsDB.IAP_DATA, iapDataBody);
            }
        } catch (JSONException e) {
            Logger.i("Exception when creating eventJson = " + e);
            e.printStackTrace();
        }

        String eventJson = json.toString();
        if (hasEventData) {
            eventJson = eventJson.replace("\"" + ConstantsDB.EVENT_DATA_BODY + "\"", eventData);
        }
        if (hasIapData) {
            eventJson = eventJson.replace("\"" + iapDataBody + "\"", iapData);
        }
        return eventJson;
    }

    public static String[] getEventsFromQueue(int count) {
        return EventsData.getNextEvents(count);
    }

    public static String[] getGlobalEventsFromQueue(int count) {
        return EventsData.getNextGlobalEvents(count);
    }

    public static void deleteEvent(int order) {
        EventsData.deleteEvent(order);
    }

    public static void deleteAllEvents() {
        EventsData.deleteAllEvents();
    }

    public static void deleteGlobalEvent(int order) {
        EventsData.deleteGlobalEvent(order);
    }

    public static void deleteAllGlobalEvents() {
        EventsData.deleteAllGlobalEvents();
    }

    /**
     * Stored for the current account and put into every later event as "pd".
     */
    public static void setIapJsonString(String iapJsonString) {
        CoreData.setIapData(iapJsonString);
    }

    /**
     * An event without name and data, for Unity to send itself. It takes the next order like a
     * saved event but is not queued.
     */
    public static String generateEventJsonString() {
        return createEventJson(null, null, false, CoreData.generateNextOrder());
    }

    /**
     * The current core data with the last order given out.
     */
    public static String getFullCoreJsonString() {
        return CoreData.createCoreDataJson(CoreData.getOrder()).toString();
    }

    public static String getFullSystemJsonString() {
        return SystemData.createSystemDataJson().toString();
    }
}
