/*
 * Holds the events queue as one lazily created instance, opened under its own database file on the
 * application context of LibraryApplication's current activity.
 */
package com.zenvetix.core.db.events;

import com.zenvetix.core.library.LibraryApplication;

/**
 * The queue of analytics events, kept in its own database file.
 */
public class EventsDB extends BaseEventsDB
{
    private static EventsDB instance;
    private static final String DATABASE_FILE_NAME = "core_sdk_events_DB";



    private EventsDB()
    {
        super(LibraryApplication.getInstance().getContext().getApplicationContext(), DATABASE_FILE_NAME);
    }



    /**
     * Synchronized, so that concurrent first calls create only one instance.
     */
    public static synchronized EventsDB getInstance()
    {
        if (instance == null)
        {
            instance = new EventsDB();
        }

        return instance;
    }
}
