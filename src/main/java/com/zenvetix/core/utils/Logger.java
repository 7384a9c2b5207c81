/*
 * Writes Android log lines under one fixed tag. Each line starts with the calling file name and
 * method, read from a new stack trace. splitString cuts messages into pieces of 1000 characters,
 * and each piece is logged as its own line. Output happens when either LOG_ENABLED or DEBUG is
 * true; both are public mutable statics shared by every caller.
 */
package com.zenvetix.core.utils;

import android.util.Log;

import java.util.ArrayList;

public class Logger {
    final private static String TAG = "[ZENVETIX_CORE_NATIVE]";
    public static boolean DEBUG = false;
    public static boolean LOG_ENABLED = true;

    private static boolean isLogEnabled() {
        return LOG_ENABLED || DEBUG;
    }

    // MARK :- Wrapper

    public static void d() {
        d("\n");
    }
    public static void d(String string) {
        if (isLogEnabled()) {
            // Index 0 is this method and index 1 is its caller, so d() with no arguments, which
            // forwards here, labels its line with Logger's own file and method.
            StackTraceElement[] myStackTrace = new Throwable().getStackTrace();
            String className = myStackTrace[1].getFileName();
            String methodName = myStackTrace[1].getMethodName();

            for (String s : splitString(string)) {
                // replace removes "java" from the file name, so "HTTPRequest.java" plus method
                // "sendRequest" gives the prefix "[HTTPRequest.sendRequest]".
                Log.d(TAG, "[" + className.replace("java", "") + methodName + "] " + s);
            }
        }
    }

    public static void i(String string) {
        if (isLogEnabled()) {
            StackTraceElement[] myStackTrace = new Throwable().getStackTrace();
            String className = myStackTrace[1].getFileName();
            String methodName = myStackTrace[1].getMethodName();

            for (String s : splitString(string)) {
                Log.i(TAG, "[" + className.replace("java", "") + methodName + "] " + s);
            }
        }
    }

    public static void e(String debugTag, Throwable t) {
        if (isLogEnabled()) {
            // Here the tag is what gets split, and each piece is logged with the full throwable,
            // so a tag over 1000 characters repeats the stack trace.
            for (String s : splitString(debugTag)) {
                Log.e(TAG, "[" + s + "]", t);
            }
        }
    }

    public static void e(String string) {
        if (isLogEnabled()) {
            StackTraceElement[] myStackTrace = new Throwable().getStackTrace();
            String className = myStackTrace[1].getFileName();
            String methodName = myStackTrace[1].getMethodName();

            for (String s : splitString(string)) {
                Log.e(TAG, "[" + className.replace("java", "") + methodName + "] " + s);
            }
        }
    }

    /**
     * Example with maxFlags 1000: a 2500-character string yields [0,1000), [1000,2000) and
     * [2000,2500). An empty string yields an empty list, so nothing is logged. Null yields one
     * fixed placeholder line.
     */
    private static ArrayList<String> splitString(String s, int maxFlags) {
        ArrayList<String> stringArray = new ArrayList<>();

        if (s != null) {
            int stringLength = s.length();
            int currentPos = 0;
            int nextPos;
            // stringLength counts the characters not yet emitted, and currentPos marks where the
            // next piece starts.
            while (stringLength != 0) {

                if (stringLength >= maxFlags) {
                    nextPos = currentPos + maxFlags;
                    stringLength -= maxFlags;
                } else {
                    nextPos = s.length();
                    stringLength = 0;
                }

                String substring = s.substring(currentPos, nextPos);

                stringArray.add(substring);

                currentPos = nextPos;
            }
        } else {
            stringArray.add("You want to Log.d (*null*)!");
        }

        return stringArray;
    }

    private static ArrayList<String> splitString(String s) {
        return splitString(s, 1000);
    }

    // MARK :- Arrays debugging

    public static void i(String messageInfo, String[] content) {
        if (isLogEnabled()) {
            // The caller is captured here and passed down, because calling the public i for each
            // element would record this method as the caller.
            StackTraceElement[] myStackTrace = new Throwable().getStackTrace();
            String className = myStackTrace[1].getFileName();
            String methodName = myStackTrace[1].getMethodName();

            for (int i = 0; i < content.length; i++) {
                i(messageInfo + " elem = " + i + " : " + content[i] + "\n\n\n", className, methodName);
            }
        }
    }

    /**
     * This overload skips the enabled check because its only caller has already made it.
     */
    private static void i(String string, String className, String methodName) {
        for (String s : splitString(string)) {
            Log.i(TAG, "[" + className.replace("java", "") + methodName + "] " + s);
        }
    }
}
