package com.zenvetix.core.db.events;

import com.zenvetix.core.library.LibraryApplication;

/**
 * The queue of global analytics events (filled only when global analytics is enabled), kept in its own database file.
 */
public class GlobalEventsDB extends BaseEventsDB
{
    private static GlobalEventsDB instance;
    private static final String DATABASE_FILE_NAME = "core_sdk_global_events_DB";



    private GlobalEventsDB()
    {
        super(LibraryApplication.getInstance().getContext().getApplicationContext(), DATABASE_FILE_NAME);
    }



    public static synchronized GlobalEventsDB getInstance()
    {
        if (instance == null)
        {
            instance = new GlobalEventsDB();
        }

        return instance;
    }
}
