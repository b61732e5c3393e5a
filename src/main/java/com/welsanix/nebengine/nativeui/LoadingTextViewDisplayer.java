/*
 * Shows a centred, monospaced "Loading" label inside the given layout and animates its trailing
 * dots every 500 ms until it is hidden. addView must run first and starts the animation;
 * hideLoadingTextView later posts the removal and clears the displaying flag that keeps the
 * animation rescheduling.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingTextViewDisplayer {

    private final RelativeLayout layout;
    private final Activity androidApplication;
    private TextView textView;
    private final Handler uiThread;
    /**
     * Read by the repeating tick; once it is false, the tick stops posting itself.
     */
    private boolean displaying = false;
    private int dots = 1;

    public LoadingTextViewDisplayer(RelativeLayout layout, Activity androidApplication) {
        this.layout = layout;
        this.androidApplication = androidApplication;
        this.uiThread = new Handler();
    }

    public void addView() {
        textView = new TextView(androidApplication);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textView.setText("Loading    ");
        textView.setTypeface(Typeface.MONOSPACE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(textView, params);
        displaying = true;
        uiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting from 1, the ticks give 2, 3, 0, 1 and so on; because getDots pads every
                // text to eleven characters, the monospace label keeps its width.
                dots = dots == 3 ? 0 : (dots + 1);
                textView.setText("Loading " + getDots());
                if (displaying)
                    uiThread.postDelayed(this, 500);
            }
        }, 500);
    }

    void hideLoadingTextView() {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // After this runs, the tick already queued still fires once and updates the
                // detached view, then stops because displaying is false.
                layout.removeView(textView);
                displaying = false;
            }
        });
    }

    // dots padded with spaces to a fixed width of three characters
    private String getDots() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < dots; i++) {
            b.append(".");
        }
        for (int i = dots; i < 3; i++) {
            b.append(" ");
        }
        return b.toString();
    }
}
