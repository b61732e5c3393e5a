/*
 * Checks the order in which EuDetector.isEU picks a country: the SIM country first, then the
 * network country, and the default locale only when both are empty.
 */
package com.welsanix.nebengine.nativeui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EuDetectorTest {

    @Test
    public void simCountryThenNetworkCountryThenLocale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        Locale locale = Locale.getDefault();
        try {
            // The default locale is global, so it is restored in finally for the tests that
            // follow.
            Locale.setDefault(Locale.GERMANY);
            tm.setSimCountryIso("");
            tm.setNetworkCountryIso("");
            // With empty SIM and network codes, the German locale decides.
            assertTrue(EuDetector.isEU(activity));
            tm.setNetworkCountryIso("us");
            // A network country outranks the locale.
            assertFalse(EuDetector.isEU(activity));
            tm.setSimCountryIso("fr");
            // A SIM country outranks the network country.
            assertTrue(EuDetector.isEU(activity));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
