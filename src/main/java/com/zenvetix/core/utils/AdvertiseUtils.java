/*
 * Reads the Google Play advertising ID on a new background thread and hands it to Callback. The
 * lookup blocks, so both callbacks run on that worker thread and not on the caller's thread, and
 * any UI work in them has to be posted back.
 */
package com.zenvetix.core.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertiseUtils {

    public static void getAdvertiseInfo(Context context, Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String advertisingId;
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    final boolean isLimitTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled();
                    // When the user limits ad tracking, onSuccess gets a null ID with true, so
                    // callers must accept a null ID.
                    if (! isLimitTrackingEnabled) {
                        advertisingId = advertisingIdInfo.getId();
                        callback.onSuccess(advertisingId, isLimitTrackingEnabled);
                    } else {
                        callback.onSuccess(null, isLimitTrackingEnabled);
                        Logger.i("Error: limit ad tracking enabled");
                    }
                } catch (Exception e) {
                    // Any exception, such as Play services being unavailable, goes to onFailure
                    // with the exception's message, which may itself be null.
                    callback.onFailure(e.getMessage());
                    Logger.i("Error = " + e.getMessage());
                }
            }
        }).start();
    }

    public interface Callback {
        void onSuccess(String advertiseId, boolean isLimitAdTrackingEnabled);
        void onFailure(String error);
    }
}
