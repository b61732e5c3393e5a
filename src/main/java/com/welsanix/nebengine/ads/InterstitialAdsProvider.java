package com.welsanix.nebengine.ads;

/**
 * Full-screen ads: load one, then show it once it is loaded.
 */
public interface InterstitialAdsProvider {

    void load();

    boolean isLoaded();

    void show();

    boolean isDissmised();
}
