package com.welsanix.nebengine.ads;

/**
 * Banner ads. showForced shows the banner again after an interstitial has closed.
 */
public interface AdsProvider {

    void show();

    void hide();

    void showForced();
}
