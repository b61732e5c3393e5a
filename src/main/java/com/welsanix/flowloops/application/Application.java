/*
 * Game entry point built on the engine's base application. The constructor wires up the ad
 * providers. create() then builds the preference, progress, rating and installer helpers,
 * initializes the interstitial logic, records this run, loads assets and pushes the loading state.
 * States reach these helpers through the getters, and each frame the interstitial check runs
 * before the base render.
 */
package com.welsanix.flowloops.application;

import com.welsanix.flowloops.assets.AssetManager;
import com.welsanix.flowloops.installer.Installer;
import com.welsanix.flowloops.menu.LoadingState;
import com.welsanix.flowloops.preferences.PreferencesManager;
import com.welsanix.flowloops.progress.ProgressManager;
import com.welsanix.flowloops.rateasker.RateAsker;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.NativeUi;

public class Application extends BaseApplication {

    private final InterstitialDisplayer interstitialDisplayer;

    private Installer installer;
    private PreferencesManager preferencesManager;
    private ProgressManager progressManager;
    private RateAsker rateAsker;
    
    public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialAdsProvider) {
        super(nativeUi, adsProvider);
        
        interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
    }

    @Override
    public void create() {
        super.create();

        preferencesManager = new PreferencesManager();
        progressManager = new ProgressManager();
        rateAsker = new RateAsker(this);
        installer = new Installer(this);
        // init must come after preferencesManager is assigned, because it reads the persisted
        // interstitial flag through getPreferencesManager(). prepareInterstitial then respects any
        // session block that init set.
        interstitialDisplayer.init();
        interstitialDisplayer.prepareInterstitial();

        preferencesManager.rememberFirstRunDate();
        preferencesManager.increaseTimesRun();

        // Assets load synchronously here, before the loading state is pushed, so states can fetch
        // fonts and atlases straight away.
        AssetManager.getInstance().init();

        pushState(new LoadingState(this));
    }

    @Override public void dispose() {
        super.dispose();

        AssetManager.getInstance().clear();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public RateAsker getRateAsker() {
        return rateAsker;
    }

    public Installer getInstaller() {
        return installer;
    }

    public InterstitialDisplayer getInterstitialDisplayer() {
        return interstitialDisplayer;
    }

    @Override
    public void render() {
        // Checked before the base render, so an interstitial's dismissal or timeout is noticed
        // each frame and the state gets unfrozen.
        interstitialDisplayer.handleDisplaying();
        
        super.render();
    }
}
