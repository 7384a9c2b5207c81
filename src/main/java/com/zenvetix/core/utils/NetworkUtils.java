/*
 * Reads network facts for an Android context: the active connection's type, whether that
 * connection is Wi-Fi, the SIM carrier's name, the registered operator's name and the wlan0
 * hardware address. The type check and the Wi-Fi check both go through getActiveNetworkInfo. Each
 * public method catches any Exception, logs it and returns a fallback: "" for the names, false for
 * the Wi-Fi check and the unavailable value for the address. So a failing system service never
 * throws an Exception to the caller.
 */
package com.zenvetix.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * Android hides the MAC address from apps since Android 6 and answers this value instead.
     */
    private static final String UNAVAILABLE_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * Has no guard of its own. Both callers wrap it in their try, so a missing service ends in
     * their fallback.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * "WIFI", "MOBILE" and so on, the subtype added for mobile (e.g. "MOBILE LTE"); "NONE" when no
     * network is connected.
     */
    public static String getActiveNetworkType(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // A null info means there is no active network. A network that exists but is not
            // connected also counts as "NONE".
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // For example, a mobile network on LTE gives "MOBILE LTE". A null or empty subtype
            // leaves just the type name.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null && !info.getSubtypeName().isEmpty()) {
                return info.getTypeName() + " " + info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        // Reached only after an exception, so "" marks a failure, unlike "NONE".
        return "";
    }

    /**
     * The carrier of the SIM card.
     */
    public static String getCurrentCarrier(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return "";
    }

    /**
     * The operator of the network the device is registered on (differs from the carrier when
     * roaming).
     */
    public static String getCurrentOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return "";
    }

    /**
     * The hardware address of the wlan0 interface, colon separated, upper case.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces not named wlan0 are skipped, and the first wlan0 ends the search
                // whatever its address.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                // A null address stops the search and falls through to the unavailable value.
                if (address == null) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02X pads each byte to two hex digits and prints negative bytes unsigned: -1
                    // gives FF and 10 gives 0A.
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        // Also returned when there is no wlan0 or an exception occurs, so callers get this one
        // value for any unknown address.
        return UNAVAILABLE_MAC_ADDRESS;
    }

    public static boolean isConnectedWifi(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // True only for a Wi-Fi network that is actually connected, not one that is merely
            // active.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return false;
    }
}
