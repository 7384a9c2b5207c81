package com.zenvetix.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocalUtils {

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * The SIM's country, upper case. Without a SIM country (or on failure) the country of the
     * device locale is used.
     */
    public static String getCountry(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = telephonyManager.getSimCountryIso();
            if (country != null && !country.isEmpty()) {
                return country.toUpperCase(Locale.US);
            }
        } catch (Exception e) {
            Logger.i("Exception = " + e.getMessage());
        }
        return getLocale().getCountry();
    }
}
