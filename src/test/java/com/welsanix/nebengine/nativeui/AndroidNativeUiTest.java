/*
 * Checks AndroidNativeUi under Robolectric: the question dialog's buttons, the Google Play link
 * when only a web page can open it, package queries and the online check. Results are read only
 * after idling the main looper, which runs work posted to the main thread.
 */
package com.welsanix.nebengine.nativeui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeUiTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AndroidNativeUi ui = new AndroidNativeUi(activity, null);

    @Test
    public void questionBoxButtonsCallTheirListeners() {
        StringBuilder clicks = new StringBuilder();
        // The listeners for the positive, negative and neutral buttons append p, n and u in that
        // order.
        ui.showQuestionBox("T", "M", "Yes", "No", "Later",
                () -> clicks.append('p'), () -> clicks.append('n'), () -> clicks.append('u'));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Each click reaches only its own listener, so the order of clicks produces "pnu".
        assertEquals("pnu", clicks.toString());

        // Without a third label the neutral button is hidden, while the negative one stays
        // visible.
        ui.showQuestionBox("T", "M", "Yes", "No", null, null, null, null);
        ShadowLooper.idleMainLooper();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void googlePlayFallsBackToWebWithoutMarketApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=a.b");
        // With checkActivities on, starting an activity that no installed app resolves fails. Only
        // the web VIEW intent is given a resolver, so the started activity must carry the web
        // address.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());

        ui.openGooglePlay("a.b");
        ShadowLooper.idleMainLooper();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void packageQueries() {
        assertFalse(ui.isPackageInstalled("a.b"));
        install("a.a");
        // A package matching the prefix does not count when it is the excluded package itself.
        assertFalse(ui.isAnyOtherPackageInstaled("a.a", "a."));
        install("a.b");
        assertTrue(ui.isPackageInstalled("a.b"));
        // Once another package with the "a." prefix is installed, the check returns true.
        assertTrue(ui.isAnyOtherPackageInstaled("a.a", "a."));
    }

    /**
     * Registers a package with Robolectric's package manager so the queries can find it.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void onlineOnlyWithConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as online, and no active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ui.isOnline());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ui.isOnline());
    }
}
