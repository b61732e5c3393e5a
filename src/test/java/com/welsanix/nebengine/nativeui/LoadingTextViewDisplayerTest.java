/*
 * Checks the loading label: addView puts a TextView into the layout, its dots change every 500 ms
 * of main looper time, and hideLoadingTextView removes it again.
 */
package com.welsanix.nebengine.nativeui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingTextViewDisplayerTest {

    @Test
    public void dotsCycleEvery500msUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        LoadingTextViewDisplayer displayer = new LoadingTextViewDisplayer(layout, activity);
        displayer.addView();
        TextView text = (TextView) layout.getChildAt(0);

        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Each sample is read before the looper is moved on by 500 ms.
            seen.append(text.getText()).append('|');
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        // Every text keeps the same eleven characters, with spaces filling in for missing dots.
        assertEquals("Loading    |Loading .. |Loading ...|Loading    |Loading .  |", seen.toString());

        displayer.hideLoadingTextView();
        ShadowLooper.idleMainLooper();
        // The view is removed once the looper runs the hide.
        assertEquals(0, layout.getChildCount());
    }
}
