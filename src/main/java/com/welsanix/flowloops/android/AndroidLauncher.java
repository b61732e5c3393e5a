/*
 * Builds the activity's screen as a RelativeLayout: the libGDX view that runs Application, with
 * the text view of LoadingTextViewDisplayer laid over it. The Application gets the native UI
 * bridge and the two ad objects.
 */
package com.welsanix.flowloops.android;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welsanix.flowloops.ads.BannerAdsStandIn;
import com.welsanix.flowloops.ads.InterstitialAdsStandIn;
import com.welsanix.flowloops.application.Application;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.LoadingTextViewDisplayer;

/**
 * The phone's start: the game view with the native "Loading" text over it.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the base onCreate to run before the activity is used.
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        LoadingTextViewDisplayer displayer = new LoadingTextViewDisplayer(layout, this);
        AndroidNativeUi nativeUi = new AndroidNativeUi(this, displayer);
        Application application = new Application(nativeUi, new BannerAdsStandIn(), new InterstitialAdsStandIn());

        // The game view is added before the text, so the text is the later child and is drawn on
        // top of it.
        layout.addView(initializeForView(application, new AndroidApplicationConfiguration()));
        displayer.addView();
        setContentView(layout);
    }
}
