package com.welsanix.flowloops.ads;

import com.welsanix.nebengine.ads.AdsProvider;

/**
 * Stand-in for the banner ad service, which is not rebuilt here: it keeps and prints whether the
 * banner is shown.
 */
public class BannerAdsStandIn implements AdsProvider {

    private boolean shown;

    @Override
    public void show() {
        setShown(true);
    }

    @Override
    public void hide() {
        setShown(false);
    }

    @Override
    public void showForced() {
        setShown(true);
    }

    public boolean isShown() {
        return shown;
    }

    private void setShown(boolean shown) {
        this.shown = shown;
        System.out.println("Banner ad " + (shown ? "shown" : "hidden"));
    }
}
