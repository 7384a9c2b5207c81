package com.zenvetix.core.library;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * Gives the SDK its context. The SDK runs inside a Unity game, so this is the game's current
 * activity: SystemUtils.getDeviceCategory casts it to Activity.
 */
public class LibraryApplication
{
    private static LibraryApplication libraryApplication;



    private LibraryApplication()
    {
    }



    public static LibraryApplication getInstance()
    {
        if (libraryApplication == null)
        {
            libraryApplication = new LibraryApplication();
        }

        return libraryApplication;
    }



    public Context getContext()
    {
        return UnityPlayer.currentActivity;
    }
}
