/*
 * Initialises analytics, then system data, then core data, in a fixed order, passing the finish
 * callback only to core data.
 */
package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.data.SystemData;

public class InitialiseManager {

    public interface Callback
    {
        void onInitFinished();
    }

    /**
     * The only use of finishedListener is passing it to CoreData.init. overrideAutomaticVersion
     * goes to both SystemData and CoreData.
     */
    public static void init(final short region, final boolean isMapboxValid, final String folderPath,
                            final String folderName, final String language, boolean analyticsEnabled,
                            boolean overrideAutomaticVersion, final Callback finishedListener)
    {
        AnalyticsManager.init(analyticsEnabled);
        SystemData.init(language, overrideAutomaticVersion);
        CoreData.init(region, isMapboxValid, folderPath, folderName, overrideAutomaticVersion, finishedListener);
    }
}
