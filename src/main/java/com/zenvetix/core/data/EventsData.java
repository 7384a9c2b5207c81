/*
 * Static entry points that forward to two separate event stores, EventsDB and GlobalEventsDB, plus
 * LocalDB for pending events kept as plain key/value strings. Both stores key rows by the event
 * timestamp turned into its decimal string. So deleteEvent or deleteGlobalEvent must get the same
 * int that was passed to the add call; for example 1700 becomes the key "1700".
 */
package com.zenvetix.core.data;

import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.db.events.EventsDB;
import com.zenvetix.core.db.events.GlobalEventsDB;

import java.util.List;

public class EventsData
{
    public static void addEvent(int timestamp, String eventJson)
    {
        EventsDB.getInstance().addUpdate(String.valueOf(timestamp), eventJson);
    }



    /**
     * Copies the store's list into an array of matching size, keeping the list order as returned;
     * lastEventStep is passed through unchanged.
     */
    public static String[] getNextEvents(int lastEventStep)
    {
        List<String> eventsList = EventsDB.getInstance().getEvents(lastEventStep);

        return eventsList.toArray(new String[eventsList.size()]);
    }



    public static void deleteEvent(int timestamp)
    {
        EventsDB.getInstance().delete(String.valueOf(timestamp));
    }



    public static void deleteAllEvents()
    {
        EventsDB.getInstance().deleteAll();
    }



    public static void addGlobalEvent(int timestamp, String eventJson)
    {
        GlobalEventsDB.getInstance().addUpdate(String.valueOf(timestamp), eventJson);
    }



    public static String[] getNextGlobalEvents(int lastEventStep)
    {
        List<String> eventsList = GlobalEventsDB.getInstance().getEvents(lastEventStep);

        return eventsList.toArray(new String[eventsList.size()]);
    }



    public static void deleteAllGlobalEvents()
    {
        GlobalEventsDB.getInstance().deleteAll();
    }



    public static void deleteGlobalEvent(int timestamp)
    {
        GlobalEventsDB.getInstance().delete(String.valueOf(timestamp));
    }



    /**
     * Pending events live in the shared LocalDB preferences file, so LocalDB.clearDB also erases
     * them.
     */
    public static void savePendingEvent(String key, String value)
    {
        LocalDB.putString(key, value);
    }



    public static String getPendingEvent(String key)
    {
        return LocalDB.getString(key);
    }



    public static void deletePendingEvent(String key)
    {
        LocalDB.delete(key);
    }



    public static void removeUnsyncEvents()
    {
        EventsDB.getInstance().removeUnsyncEvents();
    }



    public static void removeUnsyncGlobalEvents()
    {
        GlobalEventsDB.getInstance().removeUnsyncEvents();
    }
}
