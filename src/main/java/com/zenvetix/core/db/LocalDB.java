/*
 * Wraps one Android SharedPreferences file behind static typed put and get methods, created lazily
 * on first use from the library's application context. Each put goes through a single shared
 * editor and commits at once, so the value is saved before the call returns. Missing keys read
 * back as the DEFAULT_ constants, which callers such as SystemData treat as not stored.
 */
package com.zenvetix.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvetix.core.library.LibraryApplication;

import java.util.ArrayList;
import java.util.List;

public class LocalDB
{
    private static LocalDB localDB;
    private static final String DATABASE_FILE_NAME = "core_sdk_local_DB";

    public static final double DEFAULT_DOUBLE_VALUE = 0;
    public static final int DEFAULT_INT_VALUE = 0;
    public static final long DEFAULT_LONG_VALUE = 0;
    public static final String DEFAULT_STRING_VALUE = null;

    private SharedPreferences preferences;
    /**
     * One editor is reused for every write; staged changes are saved only by the commit that
     * follows each put or remove.
     */
    private SharedPreferences.Editor editor;



    private LocalDB()
    {
    }



    /**
     * Created on first call, so LibraryApplication must already have a context by then.
     */
    private static LocalDB getInstance()
    {
        if (localDB == null)
        {
            Context context = LibraryApplication.getInstance().getContext();

            localDB = new LocalDB();
            localDB.preferences = context.getSharedPreferences(DATABASE_FILE_NAME, 0);
            localDB.editor = localDB.preferences.edit();
        }

        return localDB;
    }



    ///////////////////////////////////////////////////////////////
    /////////////////////SET AND GET VALUES////////////////////////
    ///////////////////////////////////////////////////////////////

    public static void putBoolean(String key, boolean value)
    {
        getInstance().editor.putBoolean(key, value);
        getInstance().editor.commit();
    }



    public static boolean getBoolean(String key)
    {
        return getInstance().preferences.getBoolean(key, false);
    }



    public static void putString(String key, String value)
    {
        getInstance().editor.putString(key, value);
        getInstance().editor.commit();
    }



    public static String getString(String key)
    {
        return getInstance().preferences.getString(key, DEFAULT_STRING_VALUE);
    }



    public static void putInt(String key, int value)
    {
        getInstance().editor.putInt(key, value);
        getInstance().editor.commit();
    }



    public static int getInt(String key)
    {
        return getInstance().preferences.getInt(key, DEFAULT_INT_VALUE);
    }



    public static void putLong(String key, long value)
    {
        getInstance().editor.putLong(key, value);
        getInstance().editor.commit();
    }



    public static long getLong(String key)
    {
        return getInstance().preferences.getLong(key, DEFAULT_LONG_VALUE);
    }



    public static void putDouble(String key, double value)
    {
        getInstance().editor.putString(key, String.valueOf(value));
        getInstance().editor.commit();
    }



    /**
     * Doubles are stored as strings because SharedPreferences has no double type; a missing key
     * reads as "" and returns 0. For example putDouble(k, 2.5) stores "2.5", and getDouble parses
     * it back.
     */
    public static double getDouble(String key)
    {
        String value = getInstance().preferences.getString(key, "");

        if (value.equals(""))
        {
            return DEFAULT_DOUBLE_VALUE;
        }

        return Double.parseDouble(value);
    }



    /**
     * Stores a list as key_count plus key_0, key_1 and so on. Old entries are cleared first so a
     * shorter list leaves no stale items: replacing 3 items with 2 removes key_2. An empty list
     * stores count 0, which getStringList reports as null.
     */
    public static void putStringList(String key, List<String> values)
    {
        //clear all needed values
        clearStringList(key);

        getInstance().editor.putInt(key + "_count", values.size());

        for (int i=0; i < values.size(); i++)
        {
            getInstance().editor.putString(key + "_" + i, values.get(i));
        }
        getInstance().editor.commit();
    }



    private static void clearStringList(String key)
    {
        List<String> values = getStringList(key);
        if (values != null)
        {
            getInstance().editor.remove(key + "_count");

            for (int i=0; i < values.size(); i++)
            {
                getInstance().editor.remove(key + "_" + i);
            }

            getInstance().editor.commit();
        }
    }



    /**
     * Returns null when the count is 0 or absent, never an empty list; a missing entry reads as
     * null within the list.
     */
    public static List<String> getStringList(String key)
    {
        List<String> values = new ArrayList<>();

        int count = getInstance().preferences.getInt(key + "_count", 0);

        if (count == 0)
        {
            return null;
        }

        for (int i = 0; i < count; i++)
        {
            values.add(getInstance().preferences.getString(key + "_" + i, null));
        }

        return values;
    }



    public static void delete(String key)
    {
        getInstance().editor.remove(key);
        getInstance().editor.commit();
    }



    /**
     * Removes every key in this file, including SystemData's cached device values and pending
     * events.
     */
    public static void clearDB()
    {
        getInstance().editor.clear();
        getInstance().editor.commit();
    }
}
