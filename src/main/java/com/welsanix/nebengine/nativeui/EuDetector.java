/*
 * Tells whether the device's country is one of a fixed list of two-letter country codes.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EuDetector {

    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    /**
     * The country is the SIM's, else the network's, else the default locale's.
     */
    public static boolean isEU(Activity activity) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            country = tm.getSimCountryIso();
            // An empty SIM country counts as missing, the same as null.
            if (country == null || country.isEmpty()) {
                country = tm.getNetworkCountryIso();
            }
        }
        // Reached when there is no telephony service or both telephony codes are empty; an empty
        // locale country matches nothing and gives false.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }

        // The list is upper case; Locale.US keeps the case change free of locale-specific rules.
        return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
