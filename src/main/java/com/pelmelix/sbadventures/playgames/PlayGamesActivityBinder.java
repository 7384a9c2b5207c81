/*
 * Looks up the class named by TRACKER_CLASS by reflection, gets an object from its static zza
 * method for the activity's Application, and passes the activity to that object's zzf method. bind
 * returns true only when every step succeeds; a null activity, or any Throwable along the way,
 * gives false and a log entry instead of an exception.
 */
package com.pelmelix.sbadventures.playgames;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.lang.reflect.Method;

public final class PlayGamesActivityBinder {
    private static final String TAG = "PlayGamesActivityBinder";
    private static final String TRACKER_CLASS = "com.google.android.gms.games.internal.zzf";

    private PlayGamesActivityBinder() {}

    public static boolean bind(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            Class<?> trackerClass = Class.forName(TRACKER_CLASS);
            Object tracker = trackerClass
                    .getMethod("zza", Application.class)
                    .invoke(null, activity.getApplication());
            Method bindActivity = trackerClass.getDeclaredMethod("zzf", Activity.class);
            // getDeclaredMethod can return a non-public method, and invoke would reject it without
            // this call.
            bindActivity.setAccessible(true);
            bindActivity.invoke(tracker, activity);
            Log.i(TAG, "Activity bound to Play Games SDK: " + activity.getClass().getName());
            return true;
        } catch (Throwable throwable) {
            Log.w(TAG, "Failed to bind activity to Play Games SDK", throwable);
            return false;
        }
    }
}
