package com.welsanix.flowloops.ads;

import com.welsanix.nebengine.ads.InterstitialAdsProvider;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: an ad is loaded at once on
 * load(), and once shown it counts as dismissed until the next load().
 */
public class InterstitialAdsStandIn implements InterstitialAdsProvider {

    private boolean loaded;
    private boolean dismissed;

    @Override
    public void load() {
        loaded = true;
        dismissed = false;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        System.out.println("Interstitial ad shown");
        loaded = false;
        dismissed = true;
    }

    @Override
    public boolean isDissmised() {
        return dismissed;
    }
}
