/*
 * Reads the Play Store install referrer. Each call opens an InstallReferrerClient connection. When
 * setup finishes, the listener maps the response code to a single Callback call and then ends the
 * connection. The result comes later on the listener's callback, not by the time getReferrer
 * returns.
 */
package com.zenvetix.core.utils;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerUtils {

    /**
     * Exactly one callback fires for OK, FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE. Any other
     * response code gives an onFailure callback.
     */
    public static void getReferrer(Context context, Callback callback) {
        // A new client is built for each call, and the anonymous listener captures it so it can
        // read the details and end this same connection.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // Only the OK branch queries the service. A RemoteException here
                            // becomes onFailure with the exception's message.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            final String referrer = response.getInstallReferrer();
                            // The connection is closed only after the details have been read,
                            // because getInstallReferrer needs it open. The close happens after
                            // the switch, on every path.
                            callback.onSuccess(referrer);
                        } catch (RemoteException e) {
                            callback.onFailure(e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        callback.onFailure("FEATURE NOT SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        callback.onFailure("SERVICE UNAVAILABLE");
                        break;
                    default:
                        // Unknown codes carry their number, so a code of 5 gives "RESPONSE CODE
                        // 5".
                        callback.onFailure("RESPONSE CODE " + responseCode);
                        break;
                }
                referrerClient.endConnection();
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect only logs: no callback fires and no reconnect is tried, so a caller
                // that is still waiting gets nothing.
                Logger.i("onInstallReferrerServiceDisconnected");
            }
        });
    }

    public interface Callback {
        void onSuccess(String referrer);
        void onFailure(String error);
    }
}
