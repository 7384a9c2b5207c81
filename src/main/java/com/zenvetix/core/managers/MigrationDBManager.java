package com.zenvetix.core.managers;

import com.zenvetix.core.data.EventsData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.db.LocalDB;
import com.zenvetix.core.utils.Logger;

public class MigrationDBManager {

    /**
     * Runs the cleanup of both event queues once per install. LocalDB reads a missing boolean as
     * false, so the key holds true once the cleanup has run (no more need to remove).
     */
    public static void removeUnsyncEventsIfNecessary() {
        if (!LocalDB.getBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS)) {
            Logger.i("removeUnsyncEvents");
            EventsData.removeUnsyncEvents();
            EventsData.removeUnsyncGlobalEvents();
            LocalDB.putBoolean(ConstantsDB.NEED_TO_REMOVE_UNSYNC_EVENTS, true);
        }
    }
}
